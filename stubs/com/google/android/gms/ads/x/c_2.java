/*
 * Stand-in for the mobile ads service: a rewarded ad's show callback; a() closed, b() opened,
 * a(int) failed to show, a(a_2) reward earned.
 */
package com.google.android.gms.ads.x;

public abstract class c_2 {
    public void a() {
    }

    public void b() {
    }

    public void a(int errorCode) {
    }

    public void a(a_2 reward) {
    }
}
