package com.belvalix.instatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import com.belvalix.instatools.UTILS.AdManager;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.bytedeco.javacpp.Loader;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: a fresh process, screens as the app starts them, and ffmpeg. */
final class TestSupport {

    /** Robolectric keeps static fields between tests; a new process would start without them. */
    static void freshProcess() throws Exception {
        for (String name : new String[]{"activity", "interstitialAd", "rewardedAd", "instance"}) {
            Field field = AdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        Field providerRoots = FileProvider.class.getDeclaredField("sCache");
        providerRoots.setAccessible(true);
        ((Map<?, ?>) providerRoots.get(null)).clear();
    }

    /** The screen that `from` started last, started as the system would, checked to be `type`; clears the rest. */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        shadowOf(from).clearNextStartedActivities();
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    /** Starts the app and taps the home screen's row that opens `type`. */
    static <T extends Activity> ActivityController<T> fromHome(int row, Class<T> type) {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, row);
        return started(home, type);
    }

    /** A PNG under external storage, filled with rectangles {left, top, right, bottom, colour}. */
    static Uri picture(String name, int width, int height, int[]... rectangles) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        for (int[] r : rectangles) {
            paint.setColor(r[4]);
            new Canvas(picture).drawRect(r[0], r[1], r[2], r[3], paint);
        }
        File file = externalFile("Pictures/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Clicks, then lets the main looper run what the click posted (ButterKnife's debounce). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock in step with the real one, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs ffmpeg with the arguments and returns what it printed. */
    static String ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class), "-hide_banner"));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    /** A test video of the given length, 160x120 at 10 fps with a mono tone at the given sample rate. */
    static File makeVideo(File file, int seconds, int sampleRate) throws Exception {
        return makeVideo(file, seconds, sampleRate, 1);
    }

    static File makeVideo(File file, int seconds, int sampleRate, int channels) throws Exception {
        file.getParentFile().mkdirs();
        ffmpeg("-y", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=" + seconds + ":sample_rate=" + sampleRate,
                "-c:v", "mpeg4", "-c:a", "aac", "-ac", "" + channels, "-shortest", file.getAbsolutePath());
        assertTrue(file.length() > 0);
        return file;
    }

    /** The duration in seconds that ffmpeg reads from the file's header. */
    static double duration(File file) throws Exception {
        String[] hms = ffmpeg("-i", file.getAbsolutePath()).replaceAll("(?s).*Duration: ([0-9:.]+).*", "$1").split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2]);
    }

    static File externalFile(String path) {
        return new File(android.os.Environment.getExternalStorageDirectory(), path);
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
