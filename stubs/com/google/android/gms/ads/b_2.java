/*
 * Stand-in for the mobile ads service: the interstitial's listener; a() is called when the ad
 * closes.
 */
package com.google.android.gms.ads;

public abstract class b_2 {
    public void a() {
    }
}
