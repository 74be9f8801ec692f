/*
 * Stand-in for the mobile ads service: an ad request, made by its builder a_2.
 */
package com.google.android.gms.ads;

public class d_2 {

    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
