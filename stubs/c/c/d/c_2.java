/*
 * Stand-in for the Firebase app (no Firebase service can be had here): only the members that the
 * app calls. a(Context) starts the Firebase app.
 */
package c.c.d;

import android.content.Context;
import android.util.Log;

public class c_2 {
    private static c_2 app;

    public static c_2 a(Context context) {
        if (app == null) {
            app = new c_2();
            Log.d("Firebase", "Firebase app started for " + context.getPackageName());
        }
        return app;
    }

    public static boolean isStarted() {
        return app != null;
    }
}
