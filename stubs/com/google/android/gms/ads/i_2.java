/*
 * Stand-in for the mobile ads service: an interstitial ad. No ad server is reached: a load
 * completes as though an ad had been served, and a show logs it and reports closing at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class i_2 {
    private String unitId;
    private boolean loaded;
    private b_2 listener;

    public i_2(Context context) {
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public void a(d_2 request) {
        loaded = true;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        loaded = false;
        Log.d(k.TAG, "showing interstitial " + unitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a();
            }
        });
    }
}
