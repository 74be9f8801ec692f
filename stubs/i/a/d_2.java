/*
 * Replacement for the media composition library: the composer's progress listener, called from
 * its worker. c() started, a(float) progress from 0 to 1, b() done, d() paused, a() stopped,
 * a(Exception) failed.
 */
package i.a;

public interface d_2 {
    void c();

    void a(float progress);

    void b();

    void d();

    void a();

    void a(Exception exception);
}
