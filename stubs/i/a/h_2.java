/*
 * Replacement for the media composition library: media file info. a(i_2) opens a file, a() gives
 * its audio format, or null when it has no audio. The file is probed by the ffmpeg program that
 * org.bytedeco:ffmpeg ships.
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
    private static final Pattern AUDIO = Pattern.compile("Audio: (\\w+).*?, (\\d+) Hz, ([^,]+)");
    private final i.a.k.a_2 factory;
    private a_2 audioFormat;

    public h_2(i.a.k.a_2 factory) {
        this.factory = factory;
    }

    public void a(i_2 uri) throws IOException {
        String info = probe(factory.openAsFile(uri));
        if (!DURATION.matcher(info).find()) {
            throw new IOException("not a media file: " + uri.a());
        }
        Matcher audio = AUDIO.matcher(info);
        audioFormat = null;
        if (audio.find()) {
            audioFormat = new i.a.k.b_2("audio/" + audio.group(1), Integer.parseInt(audio.group(2)), channelCount(audio.group(3).trim()));
        }
    }

    public a_2 a() {
        return audioFormat;
    }

    private static int channelCount(String layout) {
        if (layout.equals("mono")) {
            return 1;
        }
        Matcher count = Pattern.compile("^(\\d+) channels").matcher(layout);
        return count.find() ? Integer.parseInt(count.group(1)) : 2;
    }

    /** What ffmpeg prints of the file's streams. */
    static String probe(File file) throws IOException {
        Process process = new ProcessBuilder(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class), "-hide_banner", "-i", file.getAbsolutePath())
                .redirectErrorStream(true).start();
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
