/*
 * Lets the user pick two videos and joins them into one output file, then offers that file through
 * a share chooser. Clicks wired by MergeActivity_ViewBinding call loadVideo1 or loadVideo2, which
 * open a picker; onActivityResult then stores the chosen name and uri on the TimelineItem matching
 * request code 1 or 2. Once both items hold a uri, start runs startMerge, which reads the first
 * video's audio track. startTranscoding then builds the transcoder, configures it through
 * setupTranscoder, addVideoTrack and addAudioTrack, and starts it. Progress, completion and
 * failure come back through progressListener, and the visibility of progressBarLin acts as the
 * busy flag that blocks new picks or merges.
 */
package com.belvalix.instatools.MergeActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.belvalix.instatools.CustomView.MyActivity;
import com.belvalix.instatools.R;
import com.belvalix.instatools.UTILS.AdManager;
import com.belvalix.instatools.UTILS.CircleProgressBar;
import com.belvalix.instatools.UTILS.G;
import com.belvalix.instatools.UTILS.PreferenceUtils;

import i.a.d_2;
import i.a.f_2;
import i.a.h_2;
import i.a.i_2;
import i.a.j;
import i.a.k.t;

import java.io.File;
import java.io.IOException;

public class MergeActivity extends MyActivity {

    /**
     * All the view fields are assigned by MergeActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate; they are package-private so that class can set them directly.
     */
    LinearLayout mainCardBase;
    ImageView saveImage;
    TextView mainTitle;
    TextView loadText;
    TextView loadText2;
    TextView saveText;
    TimelineItem videoItem1;
    TimelineItem videoItem2;
    CircleProgressBar progressBar;
    LinearLayout progressBarLin;



    /**
     * Set in onDestroy only when a transcoder exists; the completion callback checks it so no
     * toast or share chooser opens for a destroyed activity.
     */
    private boolean cancelled;
    // Output file
    protected String outputPath = null;
    // Video source
    protected i_2 videoSource1;
    protected i_2 videoSource2;
    // Media reader and track formats
    protected h_2 mediaReader = null;
    /**
     * Filled in startMerge and read by addAudioTrack, so startMerge must set it before
     * setupTranscoder runs.
     */
    protected i.a.a_2 audioTrack = null;
    protected i.a.k.a_2 mediaContext;
    // Tracks joining endpoint
    protected f_2 transcoder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge);
        ButterKnife.bind(this);
        // Admob-----------------------------------------------------------------
        AdManager.getInstance(this);
        AdManager.loadBannerAd(findViewById(R.id.ad_banner));
        // Font-------------------------------------------------------------------
        applyFont(PreferenceUtils.getString(this, PreferenceUtils.langKey));
        // Main Card --------------------------------------------------------------
        int width = G.getDisplayDimension(this, 0);
        ViewGroup.LayoutParams linearParams = mainCardBase.getLayoutParams();
        // The card height is the returned width divided by 3.5 and truncated by the int cast: a
        // value of 1080 gives 1080 / 3.5 = 308.57, stored as 308.
        linearParams.height = (int) (width / 3.5);
        videoItem1.setEditable(false);
        videoItem2.setEditable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance(this);
        AdManager.onUserPress();
        if (videoItem1!=null){
            videoItem1.refresh();
        }
        if (videoItem2!=null){
            videoItem2.refresh();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Only a merge that has been started leaves a transcoder here; in that case b() is called
        // on it and the flag is set before super.onDestroy().
        if ( transcoder != null ) {
            transcoder.b();
            cancelled = true;
        }
        super.onDestroy();
    }

    void finish(View view) {
        finish();
    }

    void loadVideo1(View view) {
        // A visible progress container means a merge is running, so picking is refused with a
        // toast instead of replacing a source mid-merge.
        if (progressBarLin.getVisibility()!=View.VISIBLE){
            pickVideo(videoItem1,1 );
        }else{
            G.showToast(this,getString(R.string.processing));
        }
    }

    void loadVideo2(View view) {
        if (progressBarLin.getVisibility()!=View.VISIBLE){
            pickVideo(videoItem2,2 );
        }else{
            G.showToast(this,getString(R.string.processing));
        }
    }

    void start(View view) {
        // If either item has no uri yet, the tap does nothing and shows no message.
        if (  videoItem1.getUri() != null && videoItem2.getUri() != null){
            if (progressBarLin.getVisibility()!=View.VISIBLE){
                // From Android M the storage permission is a runtime permission; without it, this
                // method only requests it with code 1 and does not call startMerge.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        startMerge();
                    } else {
                        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }else{
                    startMerge();
                }
            }else{
                G.showToast(this,getString(R.string.processing));
            }
        }
    }



    // ------------------------------------------------------------------------------------------------------------

    /**
     * Starts merge
     */
    private void startMerge() {

        // The rewarded ad is posted 1000 ms later before any checks run, so it is scheduled even
        // when startMerge returns early below.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                AdManager.getInstance(MergeActivity.this);
                AdManager.showRewardedAd();
            }
        }, 1000);


        String sourcePath1  = videoItem1.getMediaFileName();
        String sourcePath2  = videoItem2.getMediaFileName();
        // A missing display name on either item stops the merge with a toast before any output or
        // reader is set up.
        if ( sourcePath1 == null
                || sourcePath2 == null) {
            G.showToast(this,getString(R.string.chooseVideoFileFirst));
            return;
        }

        // Set output file
        videoItem1.prepareForOutput();
        videoItem2.prepareForOutput();
        sourcePath1 = videoItem1.getMediaFileName();
        sourcePath2 = videoItem2.getMediaFileName();
        outputPath = videoItem1.buildOutputPath(videoItem1.getMediaFileName(), "joined" );


        // Create video sources
        videoSource1 = new i_2(videoItem1.getUri().a());
        videoSource2 = new i_2(videoItem2.getUri().a());

        // Read audio format from the first video
        mediaReader = new h_2(new i.a.k.a_2(getApplicationContext()));
        // A first video that cannot be read, or that has no audio track to take the format from,
        // is not joined: a toast says why.
        try {
            // The first video's audio track is read before the transcoder exists; addAudioTrack
            // later copies its values into the output audio format.
            mediaReader.a(videoSource1);
            audioTrack = (i.a.a_2) mediaReader.a();
            if (audioTrack == null){
                Toast.makeText(getApplicationContext(),
                        getString(R.string.audioNotSupported),
                        Toast.LENGTH_LONG).show();
                return;
            }
        } catch (IOException e) {
            G.showToast(this, getString(R.string.problem));
            return;
        }

        // Do join
        try {
            // Any exception from building or starting the transcoder is only printed to the log.
            startTranscoding();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs as soon as startTranscoding returns or fails; within this class, only the
        // listener's c() callback makes the container visible.
        setProgressVisible(false);
    }

    /**
     * Starts joining
     *
     * @throws Exception
     */
    protected void startTranscoding() throws Exception {
        // A new context and transcoder are built for every merge, replacing the previous ones held
        // in these fields.
        mediaContext = new i.a.k.a_2(getApplicationContext());
        // Passing progressListener here is what routes the progress, completion and failure
        // callbacks back to this activity.
        transcoder = new f_2(mediaContext, progressListener);
        setupTranscoder(transcoder);
        // Called only after setupTranscoder has added the sources, output path and both track
        // formats.
        transcoder.a();
    }

    /**
     * Add video and audio tracks
     *
     * @param transcoder Transcoder endpoint
     * @throws IOException
     */
    protected void setupTranscoder(f_2 transcoder) throws IOException {
        // The calls run in this order: first source, output path, video format, audio format, then
        // second source.
        transcoder.a(videoSource1);
        transcoder.a(outputPath);
        // Add video track. Must add new format(resolution, bit rate, frame rate)
        addVideoTrack(transcoder, 640, 480);
        // Add source audio track.
        addAudioTrack(transcoder);
        transcoder.a(videoSource2);
    }

    /**
     * Adds video track to transcoder
     *
     * @param transcoder Transcoder endpoint
     * @param outWidth   Output frame width
     * @param outHeight  Output frame height
     */
    protected void addVideoTrack(f_2 transcoder, int outWidth, int outHeight) {
        // Every merge uses the 640x480 size passed from setupTranscoder, whatever the size of the
        // sources.
        j videoFormat = new t("video/avc", outWidth, outHeight);
        videoFormat.b(5000);
        videoFormat.c(30);
        videoFormat.d(1);
        transcoder.a(videoFormat);
    }

    /**
     * Adds audio track to transcoder
     *
     * @param transcoder Transcoder endpoint
     */
    protected void addAudioTrack(f_2 transcoder) {
        // startMerge only gets here with a non-null audioTrack.
        i.a.a_2 sourceTrack = audioTrack;
        // The output audio format takes two values from the first video's audio track, so both
        // clips share the parameters of video one.
        i.a.a_2 format = new i.a.k.b_2("audio/mp4a-latm", sourceTrack.e(),
                sourceTrack.c());
        // 96 * 1024 evaluates to 98304.
        format.a(96 * 1024);
        format.b(2);
        transcoder.a(format);
    }
    /**
     * Each callback that touches views goes through runOnUiThread, so it works whichever thread
     * invokes it.
     */
    public d_2 progressListener = new d_2() {
        @Override
        public void a(float progressRatio) {
            try{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With the maximum of 100 set in c(), a ratio of 0.425 gives 42.5,
                        // truncated to 42 and shown as the text "42".
                        int progressDisplay = (int)(progressRatio * progressBar.getMaxValue());
                        progressBar.setProgress(progressDisplay);
                        progressBar.setText(progressDisplay+"");
                    }
                });
            }catch(Exception e){
                Log.d("ghermez", "error=====> " + e);
            }
        }

        @Override
        public void b() {
            try{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the save message and the share chooser once onDestroy has marked
                        // the merge cancelled.
                        if (cancelled) return;

                        // hide progress bar
                        setProgressVisible(false);

                        File outputFile = new File(outputPath);
                        // scan file
                        G.scanMediaFile(MergeActivity.this, outputFile.getAbsolutePath());
                        // Show message
                        G.showToast(MergeActivity.this,getString(R.string.saved));
                        // share file----------------------------------------
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri photoURI = FileProvider.getUriForFile(MergeActivity.this, "com.belvalix.instatools.provider", outputFile);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            startActivity(Intent.createChooser(shareIntent,getString(R.string.shareTo)));

                        }else{
                            // Share through a file uri
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("video/*");
                            // Below Android 7.0 a plain file uri is still accepted by receiving
                            // apps.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
                            startActivity(Intent.createChooser(intent,getString(R.string.shareTo)));
                        }
                               }
                });
            }catch(Exception e){}
        }

        @Override
        public void c() {
            try{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sets the maximum to 100 before any progress ticks scale against it.
                        progressBarLin.setVisibility(View.VISIBLE);
                        progressBar.setMaxValue(100);
                        setProgressVisible(true);
                    }
                });
            }catch(Exception e){
                G.showToast(MergeActivity.this,e.getMessage());
            }

        }

        @Override
        public void d() {
            // Only logs; the view state is left unchanged.
            Log.d("ghermez", "pause: ");
        }

        @Override
        public void a() {
            Log.d("ghermez", "stop: ");
        }

        @Override
        public void a(final Exception exception) {
            try{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure hides the progress container, which clears the busy flag so
                        // the user can pick or start again.
                        setProgressVisible(false);
                        G.showToast(MergeActivity.this,getString(R.string.problem));
                    }
                });
            }catch(Exception e){
                Log.d("ghermez", "faild: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
            }
        }
    };

    /**
     * GONE rather than INVISIBLE, and loadVideo1, loadVideo2 and start read this visibility as the
     * busy flag.
     */
    private void setProgressVisible(boolean isVis) {
        if ( isVis ) progressBarLin.setVisibility(View.VISIBLE);
        else progressBarLin.setVisibility(View.GONE);
    }

    private void applyFont(String languageKey) {
        // Only the "fa" language key swaps in the bold asset font; every other key keeps the fonts
        // from the layout.
        if (languageKey.equals("fa")){
            Typeface mainFont = Typeface.createFromAsset(getAssets(), "fonts/sans_bold.ttf");
            mainTitle.setTypeface(mainFont);
            loadText.setTypeface(mainFont);
            loadText2.setTypeface(mainFont);
            saveText.setTypeface(mainFont);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Cancelled picks skip straight to the super call with no message.
        if(resultCode == RESULT_OK) {       // The user picked a video.
            final Uri uri = data.getData();
            if(uri == null) {
                Toast.makeText(this,  getString(R.string.invalidURI), Toast.LENGTH_LONG).show();
                return;
            }
            else {
                // The display name is read through the content resolver because a picked uri need
                // not point to a real file path.
                final Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if(cursor != null) {
                    cursor.moveToFirst();
                    final int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // Without a DISPLAY_NAME column, neither item is updated and an import error
                    // is shown.
                    if(index != -1) {
                        // Get the file name
                        final String mediaFileName = cursor.getString(index);
                        // Set the file name
                        if (requestCode == 1){
                            videoItem1.setMediaFileName(mediaFileName);
                        }else if (requestCode == 2){
                            videoItem2.setMediaFileName(mediaFileName);
                        }
                        // Create media reader
                        final i_2 mediaUri = new i_2(uri.toString());
                        // An IllegalArgumentException from setMediaUri is shown as a toast and
                        // leaves the name already set on the item.
                        try {
                            if (requestCode == 1){
                                videoItem1.setMediaUri(mediaUri);
                            }else if (requestCode == 2){
                                videoItem2.setMediaUri(mediaUri);
                            }
                        } catch(IllegalArgumentException e) {
                            G.showToast(this, e.getMessage());
                        }
                    }
                    else G.showToast(this, getString(R.string.errorWhileImporting));
                    // Close cursor
                    cursor.close();
                    // Once both items hold a uri, the save button is made fully opaque; start
                    // checks the same condition before merging.
                    if (videoItem1.getUri() != null && videoItem2.getUri() != null){
                        findViewById(R.id.merge_saveLin).setAlpha(1.0f);
                    }
                }
            }
        }
        // Runs for every result, whether it was handled above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a system picker limited to openable video content, and its result comes back to
     * onActivityResult with the given request code.
     */
    private void pickVideo(TimelineItem videoItem, final int requestCode ) {
        String mime = "video/*";
        try {
            // Choose intent type
            final Intent ig = new Intent();
            ig.setType(mime);
            ig.setAction(Intent.ACTION_GET_CONTENT);
            ig.addCategory(Intent.CATEGORY_OPENABLE);
            ig.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { mime });
            // Pick file
            startActivityForResult(ig, requestCode);
        }
        catch(Exception e) { }
    }
}
