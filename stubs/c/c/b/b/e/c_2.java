/*
 * Stand-in for the Firebase task API: a task's completion listener.
 */
package c.c.b.b.e;

public interface c_2<T> {
    void a(h_2<T> task);
}
