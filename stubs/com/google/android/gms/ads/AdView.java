/*
 * Stand-in for the mobile ads service: the banner view. No ad server is reached; a request is
 * logged and the view keeps its place in the layout.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(d_2 request) {
        Log.d(k.TAG, "banner requested");
    }
}
