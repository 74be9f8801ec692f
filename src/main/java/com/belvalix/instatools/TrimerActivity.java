/*
 * Lets the user pick a video, loop a chosen time range of it in a VideoView, and cut either that
 * range or the whole video into fixed-length parts as new MP4 files under instaTools/Trimms on
 * external storage. Loading goes through a storage-permission check and a content picker. The
 * returned URI drives playback and, once getFilePath turns it into a file-system path, the ffmpeg
 * command lines. trimSelection and trimSegment each build one command and pass it to runFfmpeg,
 * whose callbacks show progress and, in batch mode, remove the finished part and start the next
 * until segments is empty. batchMode, segments, partCount and outputFile are shared between the
 * command builders and those callbacks, and the visible progress row marks a run in progress for
 * the load, preset, save and trim-all handlers.
 */
package com.belvalix.instatools;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.belvalix.instatools.CustomView.MyActivity;
import com.belvalix.instatools.UTILS.AdManager;
import com.belvalix.instatools.UTILS.CircleProgressBar;
import com.belvalix.instatools.UTILS.G;
import com.belvalix.instatools.UTILS.PreferenceUtils;

import g.a.a.d_2;
import g.a.a.i_2;
import g.a.a.j;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

public class TrimerActivity extends MyActivity {
    @BindView(R.id.trim_trimmAllBtn)
    TextView trimAllBtn;
    @BindView(R.id.trim_main_card_base)
    LinearLayout mainCardBase;
    @BindView(R.id.trim_bottom_card_Text)
    TextView bottomCardText;
    @BindView(R.id.trim_progressPartsText)
    TextView progresPartText;
    @BindView(R.id.trim_slide_Rel)
    RelativeLayout rangeSeekRel;
    @BindView(R.id.trim_progressBarLin)
    LinearLayout progressBarLin;
    @BindView(R.id.trimm_mainTitle)
    TextView mainTitle;
    @BindView(R.id.trim_loadText)
    TextView loadText;
    @BindView(R.id.trim_presetText)
    TextView presetText;
    @BindView(R.id.trim_saveText)
    TextView saveText;
    @BindView(R.id.trim_videoView)
    VideoView videoView;
    @BindView(R.id.trim_gridImage)
    ImageView gridImage;
    /**
     * ffmpeg is created once in initFfmpeg. ffmpegTask holds the handle returned by the latest
     * runFfmpeg call, and onDestroy passes it back to ffmpeg.a.
     */
    private i_2 ffmpeg; private j ffmpegTask;
    @BindView(R.id.trim_progressBar)
    CircleProgressBar progressBar;
    @BindView(R.id.trim_tvRight)
    TextView right_tv;
    @BindView(R.id.trim_tvLeft)
    TextView left_tv;
    @BindView(R.id.trim_rangeSeekBar)
    CrystalRangeSeekbar rangeSeekBar;
    /**
     * True while trim-all works through segments. The start callback uses it to choose whether to
     * show the part counter, and the success callback uses it to choose between starting the next
     * part and sharing the result.
     */
    boolean batchMode;
    /**
     * Set by trimSelection or trimSegment just before each run and read by the success callback. A
     * new run overwrites it, so it only ever names the latest output.
     */
    private File outputFile;
    /**
     * Re-created on every prepare; the runnable re-posts whatever this field holds at the time it
     * runs.
     */
    private Runnable progressUpdater;
    /**
     * presetSeconds cycles through 60, 15 and 0 in preset(). durationSeconds is whole seconds from
     * the prepared player, savedPosition is milliseconds kept across pause, and partCount is the
     * batch size fixed when the batch starts.
     */
    private int presetSeconds, durationSeconds, savedPosition, partCount = 0;

    /**
     * Null until a video has been picked; preset, save and trim-all do nothing while it is null.
     */
    private Uri videoUri;

    /**
     * Queue of parts still to cut. Its head is always the part currently running.
     */
    private ArrayList<TrimSegment> segments = new ArrayList<>();


    /**
     * Called after each pick and after each preset change. The seek bar and durationSeconds are
     * only rebuilt inside the prepared listener, so their values are valid only after the player
     * has prepared.
     */
    private void setupVideoPlayer() {
        videoView.setVideoURI(videoUri);
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Integer division drops the fraction: 130500 ms gives 130 s, so the last partial
                // second lies outside the seek bar's range.
                durationSeconds = mp.getDuration() / 1000;  // Convert milliseconds to seconds
                left_tv.setText("00:00:00");
                right_tv.setText(formatTime(mp.getDuration() / 1000));
                setupRangeSeekBar();
                mp.setLooping(true);

                // Keep playback looping inside the selected range
                final Handler handler = new Handler();

                // Every 500 ms this compares the position in milliseconds with the selected end in
                // seconds times 1000. For a 10..25 range it seeks back to 10000 ms once playback
                // reaches 25000 ms.
                progressUpdater = new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy sets videoView to null, and then no further post is made,
                        // which ends the chain.
                        if (videoView != null) {
                            if (videoView.getCurrentPosition() >= rangeSeekBar.getSelectedMaxValue().intValue() * 1000) {
                                // Seek to the selected minimum value after reaching the selected maximum
                                videoView.seekTo(rangeSeekBar.getSelectedMinValue().intValue() * 1000);
                            }
                            handler.postDelayed(progressUpdater, 500);
                        }
                    }
                };
                handler.postDelayed(progressUpdater, 500);

            }
        });
    }

    /**
     * Asks only for the permissions not yet granted, under request code 100, which
     * onRequestPermissionsResult answers by opening the picker. If both are already granted, the
     * picker opens at once.
     */
    private void requestStoragePermissions() {
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> permissionsToRequest = new ArrayList<>();

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        String[] permissions = null;
        if (!permissionsToRequest.isEmpty()) {
            permissions = permissionsToRequest.toArray(new String[0]);
        }

        if (permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        } else {
            // Permission already granted
            pickVideo();
        }
    }

    private void initFfmpeg() {
        if (ffmpeg == null) {
            Log.d("ghermez", "ffmpeg : null");
            ffmpeg = i_2.a(this);
        }
        // The check runs on the instance returned by i_2.a(this). When it returns false, the error
        // dialog is shown and its only button closes the activity.
        if (!i_2.a(this).a()) {
            showFfmpegError();
        }
    }

    /**
     * Runs on every prepare, after durationSeconds is set, because the range limits come from it.
     * Both listeners seek the video to the selected start. The change listener does this on every
     * move while dragging and also updates the time labels; the final-value listener seeks once
     * more on release.
     */
    private void setupRangeSeekBar() {
        rangeSeekRel.setVisibility(View.VISIBLE);
        rangeSeekBar.c(0.0F).a(); // Always start from zero for the range
        rangeSeekBar.b(durationSeconds).a();

        // Start with the preset length, capped at the video duration.
        if (durationSeconds < presetSeconds) {
            rangeSeekBar.a(durationSeconds).a();
        } else {
            rangeSeekBar.a(presetSeconds).a();
        }
        rangeSeekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                // Seek the video to the minimum value when the thumb is released.
                int seekToSecond = minValue.intValue();  // Get the selected minimum value in seconds.
                videoView.seekTo(seekToSecond * 1000);  // VideoView works with milliseconds.
            }
        });

        rangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                int seekToSecond = minValue.intValue();  // Get the selected minimum value in seconds.
                int endSecond = maxValue.intValue();
                videoView.seekTo(seekToSecond * 1000);  // VideoView works with milliseconds.
                left_tv.setText(formatTime(seekToSecond));
                right_tv.setText(formatTime(endSecond));
            }
        });
    }

    private void showFfmpegError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("Error");
        builder.setMessage(getString(R.string.trimmUnsupported));
        // Not cancelable, so the OK button, which finishes the activity, is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TrimerActivity.this.finish();
            }
        });
        builder.create().show();
    }

    /**
     * Cuts the seek bar's current selection into the next free cut_video name. Because batchMode
     * is false on this path, the success callback then shares the result. The rewarded ad is only
     * scheduled one second ahead, and the trim does not wait for it.
     */
    private void trimSelection() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance(TrimerActivity.this);
                AdManager.showRewardedAd();
            }
        }, 1000);
        // mkdirs also creates the instaTools parent if it is missing.
        String outputLocation = Environment.getExternalStorageDirectory() + "/instaTools/Trimms";
        File dir = new File(outputLocation);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // ffmpeg gets the input as a file-system path, so the picked URI is resolved to one first.
        String filePath = getFilePath(this, videoUri);
        String fileName = "cut_video";
        String fileExtn = ".mp4";
        int i = 0;
        outputFile = new File(outputLocation, fileName + fileExtn);

        // Tries cut_video.mp4, then cut_video1.mp4, cut_video2.mp4 and so on, so an existing cut
        // is not overwritten.
        while (outputFile.exists()) {
            i++;
            outputFile = new File(outputLocation, fileName + i + fileExtn);
        }

        // The selected values are whole seconds, and multiplying by 1000 and later dividing back
        // leaves them unchanged. A 10..25 selection gives "-ss 10" and "-t 15".
        int start = rangeSeekBar.getSelectedMinValue().intValue();
        int end = rangeSeekBar.getSelectedMaxValue().intValue();
        start = start * 1000;
        end = end * 1000;

        // -ss before -i seeks within the input, -t caps the output length, and -y overwrites
        // without prompting. Video is re-encoded with the mpeg4 encoder at 2097152 bits per
        // second; audio is set to 48000 bits per second, two channels and 22050 Hz.
        String[] complexCommand = {
                "-ss", "" + start / 1000,
                "-y",
                "-i", filePath,
                "-t", "" + (end - start) / 1000,
                "-vcodec", "mpeg4",
                "-b:v", "2097152",
                "-b:a", "48000",
                "-ac", "2",
                "-ar", "22050",
                outputFile.getAbsolutePath()};

        runFfmpeg(complexCommand);
    }

    /**
     * This requires presetSeconds > 0, because it divides by the preset. The trim-all button is
     * hidden while the preset is 0. For example, a 130 s video with a 60 s preset gives fullParts
     * = 2 and segments [0,60], [60,120] and [120,130], so partCount is 3; 120 s gives only the
     * two full parts.
     */
    private void trimAllSegments() {
        // Set before the first run so the start callback already shows "Part 1/N". segments should
        // be empty here, because the success path drains it and the failure path clears it.
        batchMode = true;
        int fullParts = durationSeconds / presetSeconds;
        for (int i = 1; i <= fullParts; i++) {
            TrimSegment segment = new TrimSegment((i - 1) * presetSeconds, i * presetSeconds);
            segments.add(segment);
        }

        // Remaining part up to the end of the video, if any is left. A video under one second
        // still gets its one part, [0,0].
        if (fullParts == 0 || fullParts * presetSeconds < durationSeconds) {
            TrimSegment lastSegment = new TrimSegment(fullParts * presetSeconds, durationSeconds);
            segments.add(lastSegment);
        }
        // partCount keeps the total while segments shrinks. The start callback shows partCount -
        // remaining + 1, for example 3 - 2 + 1 = 2 for the second of three parts.
        partCount = segments.size();
        // Only the first part is started here. Each later part is started from the success
        // callback of the one before it.
        trimSegment(segments.get(0));
    }


    /**
     * Request code 1 is the one onActivityResult checks for. An exception while launching, for
     * example when no app handles the intent, is swallowed, so the tap then has no visible effect.
     */
    private void pickVideo() {
        try {
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            String[] mimeTypes = {"video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(intent, 1);
        } catch (Exception ignore) {
        }
    }

    /**
     * Bound to the back control; it forwards to the framework's finish().
     */
    @OnClick(R.id.trimm_backLin)
    void finish(View v) {
        finish();
    }

    @OnClick(R.id.trim_loadLin)
    void loadVideo(View v) {
        if (progressBarLin.getVisibility() == View.VISIBLE) {
            G.showToast(TrimerActivity.this, getString(R.string.processing));
        } else {
            // Runtime permissions only exist from API 23, so older devices go straight to the
            // picker.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {

                requestStoragePermissions();

            } else {
                pickVideo();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a different result code and leaves the current video and seek
        // bar as they were.
        if (resultCode == RESULT_OK && requestCode == 1) {
            videoView.setVisibility(View.VISIBLE); // Update UI visibility
            gridImage.setVisibility(View.INVISIBLE);
            bottomCardText.setVisibility(View.VISIBLE);
            findViewById(R.id.trim_saveLin).setAlpha(1.0f);
            videoUri = data.getData();
            // Restarts playback, and after preparing it rebuilds the range seek bar for the new
            // video.
            setupVideoPlayer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimer);
        ButterKnife.bind(this);

        AdManager.getInstance(this);
        AdManager.loadBannerAd(findViewById(R.id.ad_banner));

        String currentLang = PreferenceUtils.getString(this, PreferenceUtils.langKey);
        applyFont(currentLang);

        int width = G.getDisplayDimension(this, 0);
        ViewGroup.LayoutParams params = mainCardBase.getLayoutParams();
        // For a width of 1080 px the card height becomes 308 px, since 1080 / 3.5 = 308.57 is
        // truncated.
        params.height = (int) (width / 3.5); // Set height to be 1/3.5 of the width
        // Starts at 60, the first step of the cycle in preset().
        presetSeconds = 60;
        batchMode = false;

        // Runs at creation, so a device that fails the check sees the error before it can load
        // anything.
        initFfmpeg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the view also stops the progress updater, which checks for null before
        // re-posting.
        if (videoView != null) {
            videoView = null;
        }
        // The task handle is passed back only when a run was started in this activity; after that,
        // ffmpeg is dropped.
        if (ffmpeg != null && ffmpegTask != null) {
            ffmpeg.a(ffmpegTask);
            ffmpeg = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // Saved in milliseconds and restored by the seek in onResume.
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // If request is cancelled, the result array is empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickVideo();
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(this);
        AdManager.onUserPress();
        if (videoView != null) {
            // On the first resume savedPosition is still 0, so playback starts from the beginning.
            videoView.seekTo(savedPosition);
            videoView.start();
        }
    }

    /**
     * Cycles the preset 60 → 15 → 0 → 60 seconds, updating the hint text and the trim-all label
     * each time. Any value other than 60 or 15 goes back to 60, and nothing changes until a video
     * is loaded.
     */
    @OnClick(R.id.trim_presetImage)
    void preset(View v) {
        if (progressBarLin.getVisibility() == View.VISIBLE) {
            G.showToast(TrimerActivity.this, getString(R.string.processing));
        } else {
            if (videoUri != null) {
                if (presetSeconds == 60) {
                    presetSeconds = 15;  // Update the preset length
                    trimAllBtn.setVisibility(View.VISIBLE);
                    bottomCardText.setText(getString(R.string.trimmerPreset15));
                    trimAllBtn.setText(getString(R.string.trimmer_InstaBtn15s));
                } else if (presetSeconds == 15) {
                    presetSeconds = 0;  // Update the preset length
                    bottomCardText.setText(getString(R.string.trimmerPresetDesired));
                    trimAllBtn.setVisibility(View.INVISIBLE);
                } else {
                    presetSeconds = 60;  // Update the preset length
                    trimAllBtn.setVisibility(View.VISIBLE);
                    bottomCardText.setText(getString(R.string.trimmerPreset60));
                    trimAllBtn.setText(getString(R.string.trimmer_InstaBtn60s));
                }

                // Reload the video so the range seek bar picks up the new preset
                setupVideoPlayer();
            }
        }
    }

    /**
     * Cuts only the current selection. Without the write permission it asks for it under request
     * code 1 and returns; onRequestPermissionsResult only handles 100, so after granting, the cut
     * runs on the next tap.
     */
    @OnClick(R.id.trim_saveLin)
    void saveLin(View v) {
        if (videoUri != null) {
            if (progressBarLin.getVisibility() == View.VISIBLE) {
                G.showToast(TrimerActivity.this, getString(R.string.processing));
            } else {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        trimSelection();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    trimSelection();
                }
            }
        }
    }

    /**
     * Same gating as saveLin, but cuts the whole video into preset-length parts instead of the
     * selection.
     */
    @OnClick(R.id.trim_trimmAllBtn)
    void trimAllBtn(View v) {
        if (videoUri != null) {
            if (progressBarLin.getVisibility() == View.VISIBLE) {
                G.showToast(TrimerActivity.this, getString(R.string.processing));
            } else {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        trimAllSegments();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    trimAllSegments();
                }
            }
        }
    }

    private boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 3725 s gives 01:02:05. Hours are not wrapped, so 360000 s prints as 100:00:00.
     */
    private String formatTime(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        return String.format("%02d", hours) + ":" +
                String.format("%02d", minutes) + ":" +
                String.format("%02d", seconds);
    }

    /**
     * Only the "fa" (Persian) setting loads the bundled fonts; every other language keeps the
     * layout's typefaces. Titles and buttons get the bold face and the bottom hint gets the normal
     * one.
     */
    private void applyFont(String currentLang) {
        if (currentLang.equals("fa")) {
            Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/sans_bold.ttf");
            mainTitle.setTypeface(typeface);
            loadText.setTypeface(typeface);
            presetText.setTypeface(typeface);
            saveText.setTypeface(typeface);
            trimAllBtn.setTypeface(typeface);
            typeface = Typeface.createFromAsset(this.getAssets(), "fonts/sans_normal.ttf");
            bottomCardText.setTypeface(typeface);
        }
    }

    /**
     * Start and end are whole seconds, fixed when the segment is built. The end may equal the
     * start, as in the [0,0] part for a video shorter than one second.
     */
    public class TrimSegment implements Serializable {
        private final int start; // start in seconds
        private final int end;   // end in seconds

        public TrimSegment(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }
    }

    /**
     * Builds the same command as trimSelection but from the segment's own bounds, so it does not
     * depend on the seek bar: [60,120] gives "-ss 60" and "-t 60". Each call picks a fresh name,
     * so the parts of one batch go into consecutive cut_video files.
     */
    private void trimSegment(TrimSegment segment) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance(TrimerActivity.this);
                AdManager.showRewardedAd();
            }
        }, 1000);

        String outputLocation = Environment.getExternalStorageDirectory() + "/instaTools/Trimms";
        File dir = new File(outputLocation);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String filePath = getFilePath(this, videoUri);
        String fileName = "cut_video";
        String fileExtn = ".mp4";
        int i = 0;
        outputFile = new File(outputLocation, fileName + fileExtn);

        while (outputFile.exists()) {
            i++;
            outputFile = new File(outputLocation, fileName + i + fileExtn);
        }

        int start = segment.getStart() * 1000;
        int end = segment.getEnd() * 1000;

        String[] complexCommand = {
                "-ss", "" + start / 1000,
                "-y",
                "-i", filePath,
                "-t", "" + (end - start) / 1000,
                "-vcodec", "mpeg4",
                "-b:v", "2097152",
                "-b:a", "48000",
                "-ac", "2",
                "-ar", "22050",
                outputFile.getAbsolutePath()};

        runFfmpeg(complexCommand);
    }


    private boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Works out a file-system path from the form of the URI. Document URIs from the three
     * recognised providers are mapped by their id, other content URIs are looked up through their
     * _data column, and file URIs give their path. It returns null when nothing matches, including
     * external-storage documents on a volume other than "primary".
     */
    private String getFilePath(Context context, Uri uri) {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Uri contentUri = null;

        if (needToCheckUri && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // An id such as "primary:Movies/a.mp4" gives <external storage root>/Movies/a.mp4.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else {
                if (isDownloadsDocument(uri)) {
                    // A numeric id is a row of the downloads table. Newer devices give
                    // "raw:<path>" or "msf:<MediaStore row id>" instead.
                    String id = DocumentsContract.getDocumentId(uri);
                    if (id.startsWith("raw:")) {
                        return id.substring(4);
                    }
                    if (id.startsWith("msf:")) {
                        return getDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{id.substring(4)});
                    }
                    return getDataColumn(context,
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)),
                            null, null);
                }
                if (isMediaDocument(uri)) {
                    // Ids look like "video:123". The part before the colon picks the MediaStore
                    // table and 123 is matched against _id.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];

                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else {
            // Reached below API 19, or for URIs that are not documents.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }

        return null;
    }

    /**
     * Returns the _data column of the first matching row, or null when the query gives no cursor
     * or no rows. The finally block closes the cursor even when getColumnIndexOrThrow throws
     * because the provider has no _data column.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    private boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Starts one ffmpeg run, and the anonymous d_2 callbacks update the UI as it goes. Any
     * exception thrown while starting is swallowed without a message.
     */
    private void runFfmpeg(String[] complexCommand) {
        try {
            ffmpegTask = ffmpeg.a(complexCommand, new d_2() {
                @Override
                public void a(String message) {
                    // The lookbehind takes the digits, colons and dots after "time=", and a line
                    // without them ("time=N/A") is skipped. For example,
                    // "time=00:01:05.32" gives 0*3600 + 1*60 + 5.32 = 65.32 seconds.
                    Pattern pattern = Pattern.compile("(?<=time=)[\\d:.]+");
                    // Searches only this one message for its first match; a horizon of 0 means the
                    // search is not limited.
                    String progress = new Scanner(message).findWithinHorizon(pattern, 0);
                    if (progress != null) {
                        String[] s = progress.split(":");
                        // Progress is measured against the length of the seek bar's selection.
                        int intDuration = rangeSeekBar.getSelectedMaxValue().intValue() - rangeSeekBar.getSelectedMinValue().intValue();
                        // Skips a zero-length selection, because the ratio would not be a finite
                        // number.
                        if (intDuration != 0) {
                            float elapsedSecs = Integer.parseInt(s[0]) * 3600 + Integer.parseInt(s[1]) * 60 + Float.parseFloat(s[2]);
                            // For example, 30.5 s elapsed of a 60 s selection gives (30.5 / 60) *
                            // 100 = 50.83, truncated to 50.
                            int progressInt = (int) ((elapsedSecs / intDuration) * 100);
                            progressBar.setText("" + progressInt);
                            progressBar.setProgress(progressInt);
                        }
                    }
                }

                // Logs the output as a failure, then resets the batch state, hides the progress
                // row and restarts playback.
                @Override
                public void b(String message) {
                    Log.d("ghermez", "FAILED with output : " + message);
                    // A failed part ends the batch, so the next run starts afresh.
                    batchMode = false;
                    segments.clear();
                    progressBarLin.setVisibility(View.GONE);
                    videoView.start();
                }

                @Override
                public void n() {
                    // on Start
                    progressBarLin.setVisibility(View.VISIBLE);
                    // Playback stays paused during the cut and restarts in the success or failure
                    // callback.
                    videoView.pause();
                    progressBar.setText(getString(R.string.loading));
                    if (batchMode) {
                        int part = partCount - segments.size() + 1;
                        progresPartText.setVisibility(View.VISIBLE);
                        progresPartText.setText("Part: " + part + "/" + partCount);
                    } else {
                        progresPartText.setVisibility(View.INVISIBLE);
                    }
                }

                // outputFile still names this run's output at this point, because the next part is
                // only started further down.
                @Override
                public void c(String message) {
                    Log.d("ghermez", "SUCCESS with output : " + message);
                    G.scanMediaFile(getApplicationContext(), outputFile.getPath());
                    if (batchMode) {
                        // Removes the part that just finished; the next part, if there is one, is
                        // now at the head.
                        segments.remove(0);
                        if (segments.size() > 0) {
                            trimSegment(segments.get(0));
                        } else {
                            batchMode = false;
                            Toast.makeText(getApplicationContext(), getString(R.string.saved), Toast.LENGTH_LONG).show();
                            progressBarLin.setVisibility(View.GONE);
                            videoView.start();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.saved), Toast.LENGTH_LONG).show();
                        // Only a single cut is offered for sharing; a finished batch shows just
                        // the saved toast.
                        shareVideo(outputFile.getPath());
                        progressBarLin.setVisibility(View.GONE);
                        videoView.start();
                    }
                }

                @Override
                public void a() {
                }
            });
        } catch (Exception ignore) {
        }
    }

    private void shareVideo(String path) {
        File videoFile = new File(path);

        // Check if Android version is Nougat (API level 24) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri videoUri = FileProvider.getUriForFile(
                    this,
                    "com.belvalix.instatools.provider",
                    videoFile
            );
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.shareTo)));
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
            startActivity(Intent.createChooser(shareIntent, getString(R.string.shareTo)));
        }
    }

}
