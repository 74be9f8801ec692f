/*
 * Replacement for the media composition library: media file info. a(i_2) opens a file, a() gives
 * its audio format, or null when it has no audio. The file is probed by the ffmpeg and ffprobe
 * programs that org.bytedeco:ffmpeg ships.
 */
package i.a;

import org.bytedeco.javacpp.Loader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class h_2 {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern AUDIO = Pattern.compile("Audio: (\\w+).*?, (\\d+) Hz");
    private final i.a.k.a_2 factory;
    private a_2 audioFormat;

    public h_2(i.a.k.a_2 factory) {
        this.factory = factory;
    }

    public void a(i_2 uri) throws IOException {
        File file = factory.openAsFile(uri);
        String info = probe(file);
        if (!DURATION.matcher(info).find()) {
            throw new IOException("not a media file: " + uri.a());
        }
        Matcher audio = AUDIO.matcher(info);
        audioFormat = null;
        if (audio.find()) {
            audioFormat = new i.a.k.b_2("audio/" + audio.group(1), Integer.parseInt(audio.group(2)), channelCount(file));
        }
    }

    public a_2 a() {
        return audioFormat;
    }

    /** The first audio stream's channel count, as ffprobe prints it. */
    private static int channelCount(File file) throws IOException {
        return Integer.parseInt(run(Loader.load(org.bytedeco.ffmpeg.ffprobe.class), "-v", "error", "-select_streams", "a:0",
                "-show_entries", "stream=channels", "-of", "csv=p=0", file.getAbsolutePath()).trim());
    }

    /** What ffmpeg prints of the file's streams. */
    static String probe(File file) throws IOException {
        return run(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class), "-hide_banner", "-i", file.getAbsolutePath());
    }

    private static String run(String... command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (InputStream in = process.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The duration in seconds that probe() printed, or 0. */
    static double duration(String info) {
        Matcher m = DURATION.matcher(info);
        return m.find() ? seconds(m) : 0;
    }

    /** Seconds from a match whose groups 1 to 3 are ffmpeg's hours, minutes and seconds. */
    static double seconds(Matcher hms) {
        return Integer.parseInt(hms.group(1)) * 3600 + Integer.parseInt(hms.group(2)) * 60 + Double.parseDouble(hms.group(3));
    }
}
