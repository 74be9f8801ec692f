/*
 * Replacement for the FFmpeg runner for Android (no registry serves it): only the members that
 * the app calls. It runs the real ffmpeg program that org.bytedeco:ffmpeg ships for this machine
 * with the given arguments, on a worker thread, and calls the handler on the main looper with
 * each line that ffmpeg prints.
 */
package g.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.bytedeco.javacpp.Loader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class i_2 {
    private static i_2 instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static i_2 a(Context context) {
        if (instance == null) {
            instance = new i_2();
        }
        return instance;
    }

    /** Whether ffmpeg can run on this machine. */
    public boolean a() {
        try {
            return Loader.load(org.bytedeco.ffmpeg.ffmpeg.class) != null;
        } catch (Throwable e) {
            Log.e("FFmpeg", "ffmpeg cannot run here", e);
            return false;
        }
    }

    public j a(String[] args, d_2 handler) {
        j task = new j();
        new Thread(() -> {
            post(task, handler::n);
            StringBuilder output = new StringBuilder();
            boolean succeeded = false;
            try {
                List<String> command = new ArrayList<>();
                command.add(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class));
                command.addAll(Arrays.asList(args));
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                task.started(process);
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        String printed = line;
                        post(task, () -> handler.a(printed));
                    }
                }
                succeeded = process.waitFor() == 0;
            } catch (Exception e) {
                output.append(e);
            }
            String result = output.toString();
            post(task, succeeded ? () -> handler.c(result) : () -> handler.b(result));
            post(task, handler::a);
        }, "ffmpeg").start();
        return task;
    }

    /** Stops the task: ffmpeg ends, and its handler hears nothing more. */
    public void a(j task) {
        task.stop();
    }

    private void post(j task, Runnable call) {
        mainHandler.post(() -> {
            if (!task.stopped) {
                call.run();
            }
        });
    }
}
