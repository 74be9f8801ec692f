/*
 * Robolectric tests of the video merger. Videos are made with TestSupport.makeVideo, served
 * through the app's FileProvider and returned as picker results. The merge runs in the background,
 * so tests wait for its toast and then probe the output with ffmpeg. Each test starts from a fresh
 * process with read and write granted, on a merger opened from the home screen.
 */
package com.belvalix.instatools;

import static com.belvalix.instatools.TestSupport.click;
import static com.belvalix.instatools.TestSupport.externalFile;
import static com.belvalix.instatools.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belvalix.instatools.MergeActivity.MergeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MergeTest {
    private MergeActivity merger;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        merger = TestSupport.fromHome(R.id.ma_mergerBtnLin, MergeActivity.class).get();
    }

    /** A video shared through the app's own FileProvider, as a picker hands it on. */
    private Uri video(String name, int seconds, int sampleRate, int channels) throws Exception {
        // Writes the clip under InstaTools/Merges, so output files land beside the inputs.
        File file = TestSupport.makeVideo(externalFile("InstaTools/Merges/" + name), seconds, sampleRate, channels);
        return FileProvider.getUriForFile(merger, "com.belvalix.instatools.provider", file);
    }

    /**
     * uri may be null; the result intent then carries no data.
     */
    private void pick(int loadImage, Uri uri) {
        click(merger, loadImage);
        Intent picker = shadowOf(merger).getNextStartedActivityForResult().intent;
        assertEquals("video/*", picker.getType());
        shadowOf(merger).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Returns null when no toast has been shown in this test.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void twoPickedVideosAreJoinedIntoOneAndShared() throws Exception {
        // The clips differ in sample rate and channels: 22050 Hz with 6 channels, then 44100 Hz
        // with 2.
        pick(R.id.merge_loadImage1, video("first.mp4", 2, 22050, 6));
        // Save stays dimmed at 0.4 until both items hold a video.
        assertEquals(0.4f, merger.findViewById(R.id.merge_saveLin).getAlpha(), 0.001);
        pick(R.id.merge_loadImage2, video("second.mp4", 3, 44100, 2));
        assertEquals("first.mp4", ((TextView) merger.findViewById(R.id.merge_videoItem1)).getText().toString());
        assertEquals("second.mp4", ((TextView) merger.findViewById(R.id.merge_videoItem2)).getText().toString());
        assertEquals(1f, merger.findViewById(R.id.merge_saveLin).getAlpha(), 0);

        click(merger, R.id.merge_saveLin);
        // The merge finishes off the main thread, so this waits for the saved toast.
        waitUntil(() -> merger.getString(R.string.saved).equals(toast()));
        // TimelineItem.prepareForOutput strips ".mp4" from "first.mp4", and buildOutputPath adds
        // "_joined.mp4".
        File joined = externalFile("InstaTools/Merges/first_joined.mp4");
        String info = TestSupport.ffmpeg("-i", joined.getPath());
        // (?s) lets .* cross the lines of ffmpeg's report. The audio must take the first clip's
        // 22050 Hz and 6-channel (5.1) layout, and the length must be 2+3 = 5 seconds within 0.2.
        assertTrue(info, info.matches("(?s).*Video: h264.*640x480.* 30 fps.*"));
        assertTrue(info, info.matches("(?s).*Audio: aac.* 22050 Hz, 5\\.1.*"));
        assertEquals(5, TestSupport.duration(joined), 0.2);
        assertEquals(View.GONE, merger.findViewById(R.id.merge_progressBarLin).getVisibility());
        // The chooser's inner intent shares the output through the provider's merges path.
        Intent share = shadowOf(merger).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.belvalix.instatools.provider/merges/first_joined.mp4"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        waitUntil(() -> ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("showing rewarded ad")));
    }

    @Test
    public void aFirstFileThatIsNoVideoIsNotJoinedAndSaysSo() throws Exception {
        // A text file with an .mp4 name passes the pick but fails the merge, which shows the
        // problem toast and hides the progress.
        File notes = externalFile("InstaTools/Merges/notes.mp4");
        notes.getParentFile().mkdirs();
        Files.write(notes.toPath(), "not a video".getBytes());
        pick(R.id.merge_loadImage1, FileProvider.getUriForFile(merger, "com.belvalix.instatools.provider", notes));
        pick(R.id.merge_loadImage2, video("second.mp4", 1, 8000, 1));
        click(merger, R.id.merge_saveLin);
        assertEquals(merger.getString(R.string.problem), toast());
        assertEquals(View.GONE, merger.findViewById(R.id.merge_progressBarLin).getVisibility());
    }

    /** A provider that gives no display name for what it serves. */
    public static class NamelessProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_size"});
            cursor.addRow(new Object[]{1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void incompleteOrBadPicksAndTapsWhileMergingAreRefused() throws Exception {
        // With one video picked, save shows no toast and no progress.
        pick(R.id.merge_loadImage1, video("first.mp4", 1, 8000, 1));
        click(merger, R.id.merge_saveLin);
        assertNull(toast());
        assertEquals(View.GONE, merger.findViewById(R.id.merge_progressBarLin).getVisibility());

        // A result with no data gives the invalid uri toast. The nameless uri gives the import
        // error and leaves the second item without a uri.
        pick(R.id.merge_loadImage2, null);
        assertEquals(merger.getString(R.string.invalidURI), toast());
        Robolectric.setupContentProvider(NamelessProvider.class, "nameless");
        pick(R.id.merge_loadImage2, Uri.parse("content://nameless/video"));
        assertEquals(merger.getString(R.string.errorWhileImporting), toast());
        assertNull(((com.belvalix.instatools.MergeActivity.TimelineItem) merger.findViewById(R.id.merge_videoItem2)).getUri());

        pick(R.id.merge_loadImage2, video("second.mp4", 1, 8000, 1));
        click(merger, R.id.merge_saveLin);
        // A tap on save while the merge runs only shows the processing toast, and the first merge
        // still finishes and is saved.
        waitUntil(() -> merger.findViewById(R.id.merge_progressBarLin).getVisibility() == View.VISIBLE);
        merger.findViewById(R.id.merge_saveLin).performClick();
        assertEquals(merger.getString(R.string.processing), toast());
        waitUntil(() -> merger.getString(R.string.saved).equals(toast()));
    }
}
