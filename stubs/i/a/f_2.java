/*
 * Replacement for the media composition library (no registry serves it): the composer. It joins
 * its sources one after another into the target file, in the target video and audio formats, with
 * the ffmpeg program that org.bytedeco:ffmpeg ships, on a worker thread that calls the listener.
 */
package i.a;

import org.bytedeco.javacpp.Loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class f_2 {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private final i.a.k.a_2 factory;
    private final d_2 listener;
    private final List<i_2> sources = new ArrayList<>();
    private String target;
    private j videoFormat;
    private a_2 audioFormat;
    private volatile boolean stopped;
    private Process process;

    public f_2(i.a.k.a_2 factory, d_2 listener) {
        this.factory = factory;
        this.listener = listener;
    }

    public void a(i_2 source) {
        sources.add(source);
    }

    public void a(String target) {
        this.target = target;
    }

    public void a(j videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void a(a_2 audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void a() {
        new Thread(this::join, "composer").start();
    }

    /** Stops the join; the listener hears a(). */
    public synchronized void b() {
        stopped = true;
        if (process != null) {
            process.destroy();
        }
    }

    private void join() {
        listener.c();
        try {
            List<String> command = new ArrayList<>();
            command.add(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class));
            command.add("-y");
            StringBuilder filter = new StringBuilder();
            StringBuilder inputs = new StringBuilder();
            double total = 0;
            for (int n = 0; n < sources.size(); n++) {
                File file = factory.openAsFile(sources.get(n));
                total += h_2.duration(h_2.probe(file));
                command.add("-i");
                command.add(file.getAbsolutePath());
                filter.append(String.format("[%d:v]scale=%d:%d:force_original_aspect_ratio=decrease,pad=%2$d:%3$d:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=%d[v%1$d];",
                        n, videoFormat.width, videoFormat.height, videoFormat.frameRate));
                inputs.append(String.format("[v%d][%1$d:a]", n));
            }
            filter.append(inputs).append("concat=n=").append(sources.size()).append(":v=1:a=1[v][a]");
            command.addAll(List.of("-filter_complex", filter.toString(), "-map", "[v]", "-map", "[a]",
                    "-c:v", "video/avc".equals(videoFormat.mime) ? "libopenh264" : "mpeg4",
                    "-b:v", videoFormat.bitRateKb + "k", "-r", "" + videoFormat.frameRate,
                    "-g", "" + videoFormat.frameRate * videoFormat.keyFrameInterval, "-pix_fmt", "yuv420p",
                    "-c:a", "aac", "-profile:a", audioFormat.profile == 1 ? "aac_main" : audioFormat.profile == 4 ? "aac_ltp" : "aac_low",
                    "-b:a", "" + audioFormat.bitRate,
                    "-ar", "" + audioFormat.e(), "-ac", "" + audioFormat.c(), target));
            StringBuilder output = new StringBuilder();
            synchronized (this) {
                if (stopped) {
                    listener.a();
                    return;
                }
                process = new ProcessBuilder(command).redirectErrorStream(true).start();
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    Matcher time = TIME.matcher(line);
                    if (time.find() && total > 0) {
                        listener.a((float) Math.min(1, h_2.seconds(time) / total));
                    }
                }
            }
            int exitCode = process.waitFor();
            if (stopped) {
                listener.a();
            } else if (exitCode == 0) {
                listener.a(1f);
                listener.b();
            } else {
                throw new IOException("ffmpeg failed: " + output);
            }
        } catch (Exception e) {
            listener.a(e);
        }
    }
}
