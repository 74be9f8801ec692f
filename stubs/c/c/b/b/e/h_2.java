/*
 * Stand-in for the Firebase task API: a finished task. Completion listeners are called on the
 * main looper; e() tells whether the task succeeded.
 */
package c.c.b.b.e;

import android.os.Handler;
import android.os.Looper;

public class h_2<T> {
    private final boolean successful;

    public h_2(boolean successful) {
        this.successful = successful;
    }

    public h_2<T> a(c_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }

    public boolean e() {
        return successful;
    }
}
