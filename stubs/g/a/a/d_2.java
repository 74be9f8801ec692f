/*
 * Replacement for the FFmpeg runner for Android (no registry serves it): the handler of one run.
 * n() started, a(String) each line that ffmpeg prints, c(String) succeeded, b(String) failed,
 * a() finished; all called on the main looper.
 */
package g.a.a;

public interface d_2 {
    void n();

    void a(String line);

    void c(String output);

    void b(String output);

    void a();
}
