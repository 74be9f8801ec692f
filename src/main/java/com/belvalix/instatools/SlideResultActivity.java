/*
 * Cuts a picture into equal vertical strips, shows each as a thumbnail and writes them as JPEG
 * files to one folder on external storage. The static fields must hold the picture, column count
 * and mode before the activity is created, because onCreate passes them straight to splitBitmap,
 * which fills the slices list and then calls showThumbnails. A tap on the save button runs save,
 * which checks the storage permission and then has saveSlices write the strips in list order
 * through saveBitmapToFile. Once the last strip is written, savePending turns false, so a later
 * call to save opens the folder instead of writing again.
 */
package com.belvalix.instatools;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.belvalix.instatools.CustomView.MyActivity;
import com.belvalix.instatools.UTILS.AdManager;
import com.belvalix.instatools.UTILS.G;
import com.belvalix.instatools.UTILS.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SlideResultActivity extends MyActivity {
    /**
     * True from onCreate until every strip has been written; it picks which branch save takes.
     */
    boolean savePending;
    /**
     * Static, so it is shared by every instance of this activity; it is read once in onCreate and
     * recycled when the user leaves with back.
     */
    static  Bitmap sourceBitmap;
    /**
     * Used as the divisor for strip width in splitBitmap; onCreate also passes it as the count
     * that selects the switch case.
     */
    static  int columnCount;
    /**
     * Only the value 1 produces strips; with any other value the slices list stays empty and
     * nothing is shown or saved.
     */
    static int sliceMode;
    private TextView infoText;
    private TextView pathText;
    private Button saveButton;
    private LinearLayout thumbnailsLayout;
    /**
     * Display width in pixels, read in onCreate and used only to size the thumbnails.
     */
    private int screenWidth;

    /**
     * Holds the strips from left to right; saveSlices writes them in this order.
     */
    private ArrayList<Bitmap> slices = new ArrayList<>();

    /**
     * Set while saveSlices is working through the list, so an overlapping call shows a toast
     * instead of starting a second pass.
     */
    boolean saving=false;

    /**
     * Only the value "fa" switches the button and info text to the bundled bold font; any other
     * value keeps the layout's fonts. A null argument throws, since equals is called on it.
     */
    private void applyFont(String selected){

        if (selected.equals("fa"))
        {
            Typeface typeface = Typeface.createFromAsset(getAssets(),
                    "fonts/sans_bold.ttf");
            saveButton.setTypeface(typeface);
            infoText.setTypeface(typeface);
        }
    }
    /**
     * Setting the field to null after recycling makes a second call a no-op instead of recycling
     * an already freed bitmap.
     */
    private void recycleSourceBitmap()
    {
        if (sourceBitmap!=null)
        {
            sourceBitmap.recycle();
            sourceBitmap=null;
        }
    }

    @Override
    public void onBackPressed() {
        // Frees the shared source picture before the activity finishes.
        recycleSourceBitmap();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_result);




        // Each static AdManager call is preceded by getInstance with this activity; the banner is
        // loaded into the ad_banner view when the screen opens.
        AdManager.getInstance(this);
        AdManager.loadBannerAd(findViewById(R.id.ad_banner));
        AdManager.getInstance(this);
        AdManager.showRewardedAd();


        // Gets the screen size in pixels; only the width is kept.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth=size.x;
        saveButton = findViewById(R.id.sliderResault_saveBtn);
        thumbnailsLayout=findViewById(R.id.slider_thumbnails);
        infoText=findViewById(R.id.infoText);
        pathText=findViewById(R.id.pathTextView);
        // Must come after the views are found and screenWidth is set, because showThumbnails adds
        // views to thumbnailsLayout and sizes them from screenWidth. A null sourceBitmap would
        // throw here.
        splitBitmap(sourceBitmap,columnCount,sliceMode);
        // Set after splitting so the first tap on save writes the strips.
        savePending=true;
        applyFont(PreferenceUtils.getString(this, PreferenceUtils.langKey));

    }
    @Override
    protected void onResume() {
        super.onResume();
        // AdManager is told of the user on every resume, including the first one right after
        // onCreate.
        AdManager.getInstance(this);
        AdManager.onUserPress();
    }

    /**
     * The View parameter matches the signature of a layout click handler and is not used.
     */
    public void save(final View v){
        if (savePending) {


            // Runtime permission checks exist from API 23; on older versions the permission
            // granted at install is enough and the strips are written at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

                    saveSlices();

                } else {
                    // This only asks for the permission with request code 1; nothing is saved on
                    // this tap.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            } else {
                saveSlices();
            }
        }
        else
        {
            // Already saved: open the output folder instead
            String path=Environment.getExternalStorageDirectory()+"/InstaTools/Slides";
            // The plain folder path is parsed without a scheme and sent with the "resource/folder"
            // type; resolveActivityInfo checks first that some app accepts it, so startActivity is
            // not called when none does and a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri myUri = Uri.parse(path);
            intent.setDataAndType(myUri,"resource/folder");
            if(intent.resolveActivityInfo(getPackageManager(),0) != null){
                startActivity(intent);
            }else{
                Toast.makeText(this,getString(R.string.errorToOpen),Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Creates the folder when needed, picks the first free file name, writes the bitmap as JPEG
     * and returns true; any exception on the way returns false.
     */
    private boolean saveBitmapToFile(Bitmap bitmap,String modName){

        String filePath=Environment.getExternalStorageDirectory()+"/InstaTools/Slides";

        File dir = new File(filePath);
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders such as InstaTools.
            dir.mkdirs();
        }

        File file = new File(filePath, "slide" + ".jpg");
        int fileNumber=0;
        // Existing files are never overwritten: with slide.jpg and slide1.jpg present, the loop
        // stops at slide2.jpg. The number comes from what is already on disk, not from the strip's
        // position.
        while (file.exists()){
            fileNumber++;
            file=new File(filePath, "slide" + fileNumber + ".jpg");
        }
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting; a false result from compress is turned into
            // an exception so it reaches the same catch as a stream failure.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                throw new IOException("JPEG not written: " + file);
            }
            fOut.flush();
            fOut.close();
            G.scanMediaFile(this,file.getAbsolutePath());
            return true;
        }
        catch (Exception e) {
            // A failed write is logged and reported to the caller, which stops at this slice.
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Writes every strip and, after the last, shows the save path, clears savePending and hides
     * the button. With an empty list the loop body never runs, so savePending stays true and the
     * button stays visible.
     */
    private void saveSlices() {
        if (!saving) {
            for (Bitmap slide : slices) {
                saving=true;
                // indexOf finds the strip's own position because each strip is a separate Bitmap
                // object; the position is compared below to detect the last strip.
                int index = slices.indexOf(slide);
                // A slice that is not written ends the save: the button stays for another try.
                if (!saveBitmapToFile(slide, String.valueOf(index))) {
                    saving=false;
                    Toast.makeText(getApplicationContext(),getString(R.string.notSaved),Toast.LENGTH_LONG).show();
                    return;
                }
                // The finishing step runs once, after the last strip, so an earlier failure leaves
                // the button and savePending unchanged.
                if (index==slices.size()-1)
                {
                    saving=false;
                    String path=Environment.getExternalStorageDirectory()+"/InstaTools/Slides";
                    String info=getString(R.string.savePath);
                    infoText.setText(info);
                    pathText.setText(path);
                    savePending=false;
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // other views do not shift.
                    saveButton.setVisibility(View.INVISIBLE);
                }
            }
        }
        else
        {
            Toast.makeText(getApplicationContext(),getString(R.string.saving),Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Each strip is the full height and width/columnCount wide, starting at x =
     * width/columnCount*i. For example 1080 px and 4 columns give strips 270 px wide at 0, 270,
     * 540 and 810. Integer division drops the remainder: 1000 px and 3 columns give 333 px strips,
     * so the rightmost 1 px column is not in any strip. A count outside 1 to 10 leaves the list
     * empty.
     */
    public void splitBitmap(Bitmap picture,int count,int mode) {

        // Clearing first means a second call replaces the strips instead of adding to them.
        slices.clear();
        int width=picture.getWidth();
        int height=picture.getHeight();
        Bitmap bmp;
        // A copy at the same size, with filtering on; every strip is cut from this copy, not from
        // the source.
        bmp = Bitmap.createScaledBitmap(picture, picture.getWidth(), picture.getHeight(), true);
        Log.d("ghermez", "width: " + width + "  height: " + height);

        // Mode 1 cuts the picture into vertical strips side by side
        if (mode==1){
            switch (count)
            {
                case 1:
                    slices.add(Bitmap.createBitmap(bmp, 0, 0, width, height));
                    break;
                case 2:
                    // The first strip divides by 2 while the second divides by columnCount; they
                    // match because onCreate passes columnCount as the count, and the same holds
                    // for case 3.
                    slices.add(Bitmap.createBitmap(bmp, 0, 0, width / 2, height));
                    slices.add(Bitmap.createBitmap(bmp, width / columnCount, 0, width / columnCount, height));
                    break;
                case 3:
                    slices.add(Bitmap.createBitmap(bmp,0,0,width/3,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*2,0,width/columnCount,height));
                    break;
                case 4:
                    slices.add(Bitmap.createBitmap(bmp,0,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*2,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*3,0,width/columnCount,height));
                    break;
                case 5:
                    slices.add(Bitmap.createBitmap(bmp,0,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*2,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*3,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*4,0,width/columnCount,height));
                    break;
                case 6:
                    slices.add(Bitmap.createBitmap(bmp,0,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*2,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*3,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*4,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*5,0,width/columnCount,height));
                    break;
                case 7:
                    slices.add(Bitmap.createBitmap(bmp,0,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*2,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*3,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*4,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*5,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*6,0,width/columnCount,height));
                    break;
                case 8:
                    slices.add(Bitmap.createBitmap(bmp,0,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*2,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*3,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*4,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*5,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*6,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*7,0,width/columnCount,height));
                    break;
                case 9:
                    slices.add(Bitmap.createBitmap(bmp,0,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*2,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*3,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*4,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*5,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*6,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*7,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*8,0,width/columnCount,height));
                    break;
                case 10:
                    slices.add(Bitmap.createBitmap(bmp,0,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*2,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*3,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*4,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*5,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*6,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*7,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*8,0,width/columnCount,height));
                    slices.add(Bitmap.createBitmap(bmp,width/columnCount*9,0,width/columnCount,height));
                    break;
            }

        }
        // Runs for every mode; with no strips it adds nothing.
        showThumbnails();

    }

    private void showThumbnails() {
        for (Bitmap map:slices) {
            // Each thumbnail is a square one quarter of the screen wide, for example 270 by 270 px
            // on a 1080 px screen, with an 8 px gap on its right.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(screenWidth/4,screenWidth/4);
            params.setMargins(0,0,8,0);
            ImageView imageView=new ImageView(this);
            // CENTER_CROP fills the square and crops a narrow strip at its top and bottom instead
            // of leaving blank bars.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            thumbnailsLayout.addView(imageView);
            imageView.setImageBitmap(map);

        }
    }


}
