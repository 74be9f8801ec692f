/*
 * Stand-in for the mobile ads service (no ad server can be had here): only the members that the
 * app calls. The ad service start.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class k {
    static final String TAG = "Ads";

    public static void a(Context context) {
        Log.d(TAG, "ad service started for " + context.getPackageName());
    }
}
