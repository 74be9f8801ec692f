/*
 * Stand-in for the mobile ads service: a rewarded ad's load callback; a() loaded, a(int) failed.
 */
package com.google.android.gms.ads.x;

public abstract class d_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }
}
