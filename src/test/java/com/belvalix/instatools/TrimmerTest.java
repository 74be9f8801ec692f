/*
 * Drives the video trimmer screen from the home screen. A video is picked through the picker's
 * result and the player's prepare is then faked, with a length in seconds that can differ from the
 * real file. The range bar is dragged with touch events, and each cut is checked by the duration
 * ffmpeg reads from it. setUp opens a new screen for every test and keeps its controller and
 * activity in fields. Trims finish later than the tap that starts them, so the tests poll with
 * waitUntil for a toast, a log line or a file. The tests cover single cuts, cutting a whole video
 * into preset parts, a failed part, a downloads document URI, and a trim stopped by closing the
 * screen.
 */
package com.belvalix.instatools;

import static com.belvalix.instatools.TestSupport.click;
import static com.belvalix.instatools.TestSupport.externalFile;
import static com.belvalix.instatools.TestSupport.next;
import static com.belvalix.instatools.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TrimmerTest {
    /**
     * The controller is kept so that a test can take the screen through pause, stop and destroy.
     */
    private ActivityController<TrimerActivity> controller;
    private TrimerActivity trimmer;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        // Both permissions are granted up front so that loading and saving never stop at a
        // permission request.
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = TestSupport.fromHome(R.id.ma_trimmerBtnLin, TrimerActivity.class);
        trimmer = controller.get();
    }

    /** Picks the video, and prepares it as the player would, reporting the given length. */
    private void pick(File video, int seconds) throws Exception {
        pick(Uri.fromFile(video), seconds);
    }

    private void pick(Uri video, int seconds) throws Exception {
        click(trimmer, R.id.trim_loadLin);
        Intent picker = shadowOf(trimmer).getNextStartedActivityForResult().intent;
        assertEquals("video/*", picker.getType());
        shadowOf(trimmer).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(video));
        // The picker result alone does not set up the range bar; the prepared callback below does
        // that.
        prepare(seconds);
    }

    private void prepare(int seconds) throws Exception {
        // The duration is registered for a placeholder source named "video", so the player reports
        // seconds * 1000 ms whatever file was actually picked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(trimmer, Uri.fromFile(new File("video"))), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(trimmer, Uri.fromFile(new File("video")));
        player.prepare();
        // Calls the video view's own prepared listener with this player, as if the picked video
        // had just finished preparing.
        shadowOf((VideoView) trimmer.findViewById(R.id.trim_videoView)).getOnPreparedListener().onPrepared(player);
    }

    private String text(int id) {
        return ((TextView) trimmer.findViewById(id)).getText().toString();
    }

    private CrystalRangeSeekbar bar() {
        return trimmer.findViewById(R.id.trim_rangeSeekBar);
    }

    /** Drags a thumb of the range bar as a finger would. */
    private void drag(float fromX, float toX) {
        // Every event is sent at half the bar's height. In the range bar, ACTION_DOWN picks the
        // thumb nearer the touch and moves it there, MOVE moves it again, and UP reports the final
        // value.
        float y = bar().getHeight() / 2f;
        bar().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void aPickedVideoPlaysWithItsRangeAndThePresetCycles() throws Exception {
        // The file is only 2 s long, but the player reports 95 s, and the screen's values follow
        // the reported length.
        pick(TestSupport.makeVideo(externalFile("Movies/clip.mp4"), 2, 22050), 95);
        VideoView video = trimmer.findViewById(R.id.trim_videoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(View.VISIBLE, trimmer.findViewById(R.id.trim_slide_Rel).getVisibility());
        assertEquals(0, bar().getSelectedMinValue().intValue());
        // The selection starts at 0..60, while the right label below still shows the full 95 s as
        // 00:01:35.
        assertEquals(60, bar().getSelectedMaxValue().intValue());
        assertEquals("00:00:00", text(R.id.trim_tvLeft));
        assertEquals("00:01:35", text(R.id.trim_tvRight));

        // dragging the end thumb to the middle selects 0..47 and shows it
        shadowOf(Looper.getMainLooper()).idle();
        // The bar's thumb radius is height / 4, so this x is the far end of the track, value 95.
        // That is nearer the max thumb (60) than the min thumb (0), so the max thumb is the one
        // dragged.
        float end = bar().getWidth() - bar().getHeight() / 4f;
        drag(end, bar().getWidth() / 2f);
        // The middle of the track is fraction 0.5, giving 0.5 * 95 = 47.5, which is read back as
        // the whole number 47.
        assertEquals(47, bar().getSelectedMaxValue().intValue());
        assertEquals("00:00:47", text(R.id.trim_tvRight));

        // Starting from 60 second parts, each press moves to the next preset. The trim-all button
        // is shown for part presets and hidden for free selection, and after three presses the bar
        // is back at 60 s.
        String[][] cycle = {{"15 second parts", "visible"}, {"Free selection", "hidden"}, {"60 second parts", "visible"}};
        for (String[] step : cycle) {
            click(trimmer, R.id.trim_presetImage);
            assertEquals(step[0], text(R.id.trim_bottom_card_Text));
            assertEquals(step[1], trimmer.findViewById(R.id.trim_trimmAllBtn).getVisibility() == View.VISIBLE ? "visible" : "hidden");
        }
        assertEquals(trimmer.getString(R.string.trimmer_InstaBtn60s), text(R.id.trim_trimmAllBtn));
    }

    @Test
    public void saveCutsTheSelectionAndSharesIt() throws Exception {
        pick(TestSupport.makeVideo(externalFile("Movies/clip.mp4"), 4, 22050), 4);
        click(trimmer, R.id.trim_presetImage);  // 15 s preset: the selection is 0..4, then drag it to 0..2
        // The same 4 s length is reported again after the preset change, before the drag.
        prepare(4);
        shadowOf(Looper.getMainLooper()).idle();
        float end = bar().getWidth() - bar().getHeight() / 4f;
        // With a bar maximum of 4, the middle of the track is 0.5 * 4 = 2.
        drag(end, bar().getWidth() / 2f);
        assertEquals(2, bar().getSelectedMaxValue().intValue());

        click(trimmer, R.id.trim_saveLin);
        waitUntil(() -> trimmer.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
        // The first cut in the folder is named cut_video.mp4; the duration allows 0.2 s either
        // way.
        File cut = externalFile("instaTools/Trimms/cut_video.mp4");
        assertEquals(2, TestSupport.duration(cut), 0.2);
        assertEquals(View.GONE, trimmer.findViewById(R.id.trim_progressBarLin).getVisibility());
        // The share goes out as a chooser, and the chooser's EXTRA_INTENT carries the stream.
        Intent share = shadowOf(trimmer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is the cut file served by the app's FileProvider under the trimms path, not a
        // file URI.
        assertEquals(Uri.parse("content://com.belvalix.instatools.provider/trimms/cut_video.mp4"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        waitUntil(() -> ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("showing rewarded ad")));

        // A second save must not overwrite the first cut: it writes cut_video1.mp4 and shows a
        // second toast.
        click(trimmer, R.id.trim_saveLin);
        waitUntil(() -> externalFile("instaTools/Trimms/cut_video1.mp4").exists() && ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void trimAllCutsTheWholeVideoIntoPresetParts() throws Exception {
        // 30 s in 15 s parts: two parts, and no empty third part after them
        pick(TestSupport.makeVideo(externalFile("Movies/long.mp4"), 30, 22050), 30);
        click(trimmer, R.id.trim_presetImage);  // 15 s parts
        prepare(30);
        click(trimmer, R.id.trim_trimmAllBtn);
        // 30 s / 15 s = 2 parts exactly, so the counter ends at 2/2 and no leftover part of zero
        // length is made.
        waitUntil(() -> text(R.id.trim_progressPartsText).equals("Part: 2/2"));
        waitUntil(() -> trimmer.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, TestSupport.duration(externalFile("instaTools/Trimms/cut_video.mp4")), 0.2);
        assertEquals(15, TestSupport.duration(externalFile("instaTools/Trimms/cut_video1.mp4")), 0.2);
        assertFalse(externalFile("instaTools/Trimms/cut_video2.mp4").exists());
    }

    @Test
    public void aFailedPartEndsTheBatchSoTheNextSaveIsOneCut() throws Exception {
        File video = externalFile("Movies/clip.mp4");
        video.getParentFile().mkdirs();
        // A file that is not a video makes ffmpeg fail on the first part while the player still
        // reports 30 s.
        Files.write(video.toPath(), "not a video".getBytes());
        pick(video, 30);
        click(trimmer, R.id.trim_presetImage);  // 15 s parts
        prepare(30);
        click(trimmer, R.id.trim_trimmAllBtn);
        // The failure shows up only as a log line under the tag ghermez that starts with FAILED.
        waitUntil(() -> ShadowLog.getLogsForTag("ghermez").stream().anyMatch(l -> l.msg.startsWith("FAILED")));

        // A real video is written to the same path, so the next save reads a valid file.
        TestSupport.makeVideo(video, 2, 22050);
        click(trimmer, R.id.trim_saveLin);
        waitUntil(() -> trimmer.findViewById(R.id.trim_progressBarLin).getVisibility() == View.VISIBLE);
        // The parts counter stays hidden, which shows this save runs as a single cut rather than
        // resuming the failed batch.
        assertEquals(View.INVISIBLE, trimmer.findViewById(R.id.trim_progressPartsText).getVisibility());
        waitUntil(() -> trimmer.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(trimmer).getNextStartedActivity().getAction());
    }

    @Test
    public void aDownloadsDocumentWithAPathIdIsCut() throws Exception {
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        // Registering a documents provider with this authority lets the platform treat the built
        // URI as a document URI.
        shadowOf(trimmer.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        File video = TestSupport.makeVideo(externalFile("Download/clip.mp4"), 2, 22050);
        // The document id is "raw:" followed by the file's path, and the cut must be made from
        // that file.
        pick(DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "raw:" + video.getPath()), 2);
        click(trimmer, R.id.trim_saveLin);
        waitUntil(() -> trimmer.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, TestSupport.duration(externalFile("instaTools/Trimms/cut_video.mp4")), 0.2);
    }

    @Test
    public void whileATrimRunsTapsAreRefusedAndClosingTheScreenStopsIt() throws Exception {
        // Save with no video picked shows no toast and creates no output folder.
        click(trimmer, R.id.trim_saveLin);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(externalFile("instaTools/Trimms").exists());

        // ffmpeg waits on a pipe until the test feeds it, so the trim runs for as long as the test needs
        File source = TestSupport.makeVideo(externalFile("Movies/tiny.mkv"), 1, 8000);
        File pipe = externalFile("Movies/pipe.mkv");
        // mkfifo must exit with 0; the picked path is then a named pipe, not a regular file.
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        pick(pipe, 1);
        click(trimmer, R.id.trim_saveLin);
        waitUntil(() -> trimmer.findViewById(R.id.trim_progressBarLin).getVisibility() == View.VISIBLE);
        // Each of the four buttons must show exactly one "processing" toast while the trim is
        // running.
        for (int id : new int[]{R.id.trim_loadLin, R.id.trim_presetImage, R.id.trim_saveLin, R.id.trim_trimmAllBtn}) {
            int shown = ShadowToast.shownToastCount();
            click(trimmer, id);
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals(trimmer.getString(R.string.processing), ShadowToast.getTextOfLatestToast());
        }

        // The screen is destroyed while ffmpeg is still blocked reading the pipe.
        controller.pause().stop().destroy();
        // Opening a FIFO for both reading and writing does not block, and the real video's bytes
        // let ffmpeg go on and finish.
        try (RandomAccessFile feed = new RandomAccessFile(pipe, "rw")) {
            feed.write(Files.readAllBytes(source.toPath()));
        }
        // The main looper is run for 3 s of real time, so anything the stopped trim posts would
        // show up as a toast.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Four toasts are the "processing" toasts above; a fifth would mean the stopped trim still
        // reported a result.
        assertEquals("the stopped trim reports nothing", 4, ShadowToast.shownToastCount());
    }
}
