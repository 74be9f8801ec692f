/*
 * Stand-in for the mobile ads service: the reward that a rewarded ad grants.
 */
package com.google.android.gms.ads.x;

public class a_2 {
}
