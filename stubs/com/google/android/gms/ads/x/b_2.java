/*
 * Stand-in for the mobile ads service: a rewarded ad. No ad server is reached: a load completes
 * as though an ad had been served, and a show logs it, grants the reward and closes at once.
 */
package com.google.android.gms.ads.x;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class b_2 {
    private final String unitId;
    private boolean loaded;

    public b_2(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void a(com.google.android.gms.ads.d_2 request, d_2 callback) {
        loaded = true;
        callback.a();
    }

    public boolean a() {
        return loaded;
    }

    public void a(Activity activity, c_2 callback) {
        loaded = false;
        Log.d("Ads", "showing rewarded ad " + unitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.b();
            callback.a(new a_2());
            callback.a();
        });
    }
}
