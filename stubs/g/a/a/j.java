/*
 * Replacement for the FFmpeg runner for Android: one running ffmpeg task. Once stopped, it ends
 * the program and its handler hears nothing more.
 */
package g.a.a;

public class j {
    volatile boolean stopped;
    private Process process;

    synchronized void started(Process process) {
        this.process = process;
        if (stopped) {
            process.destroy();
        }
    }

    synchronized void stop() {
        stopped = true;
        if (process != null) {
            process.destroy();
        }
    }
}
