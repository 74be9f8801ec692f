/*
 * Stand-in for Firebase crash reporting: a() the instance, a(boolean) turns reporting on or off.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    public void a(boolean enabled) {
        Log.d("Firebase", "crash reporting " + (enabled ? "on" : "off"));
    }
}
