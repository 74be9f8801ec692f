/*
 * Lets the user pick an image, choose a grid format and crop the image to that grid's aspect ratio
 * before handing it to a result screen. The ratioX/ratioY pair is the shared state: collageFormat
 * cycles it, applyFormat pushes it to the crop view and label, loadCropImage reapplies it to a
 * newly loaded image, and save passes it on as column and row counts. A picked image goes either
 * straight to the crop view or first through a storage permission request.
 */
package com.belvalix.instatools;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.belvalix.instatools.CustomView.MyActivity;
import com.belvalix.instatools.UTILS.AdManager;
import com.belvalix.instatools.UTILS.G;
import com.belvalix.instatools.UTILS.PermissionUtils;
import com.belvalix.instatools.UTILS.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;

public class CollageActivity extends MyActivity {

    /**
     * Column and row counts of the current grid, which also serve as the crop aspect ratio;
     * onCreate sets them to 1 by 1 and afterwards only collageFormat changes them.
     */
    private int ratioX, ratioY;
    /**
     * Kept between the picker result and the permission callback so the same image can be loaded
     * once access is granted.
     */
    private Uri imageUri;

    /**
     * These view fields are assigned by the binding class during ButterKnife.bind, so they must
     * stay non-private and are null before that call.
     */
    LinearLayout mainCardBase;
    ImageCropView mcropImage;
    ImageView gridImage;
    ImageView formatterImg;
    TextView formatterText;

    TextView mainTitle;
    TextView loadText;
    TextView fText;
    TextView saveText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        ButterKnife.bind(this);

        AdManager.getInstance(this);
        AdView adView = findViewById(R.id.ad_banner);
        AdManager.loadBannerAd(adView);

        applyFont(PreferenceUtils.getString(this, PreferenceUtils.langKey));

        int w = G.getDisplayDimension(this, 0);
        ViewGroup.LayoutParams cardParams = mainCardBase.getLayoutParams();
        // Card height is w divided by 3.5, truncated; for example w = 1080 gives 308.57, stored as
        // 308.
        double h = w / 3.5;
        cardParams.height = (int) h;

        // Starts in the 1 X 1 format, the point where the collageFormat cycle begins.
        applyFormat(1,1, R.drawable.collage1_1); ratioX = 1; ratioY = 1;
    }

    private void applyFont(String lang){
        // Only the "fa" setting swaps in the bundled bold font; every other value keeps the fonts
        // from the layout.
        if (lang.equals("fa")){
            Typeface sansB = Typeface.createFromAsset(getAssets(),"fonts/sans_bold.ttf");
            mainTitle.setTypeface(sansB);
            loadText.setTypeface(sansB);
            fText.setTypeface(sansB);
            saveText.setTypeface(sansB);
        }
    }

    void loadImage(View view){
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*"});
            // Request code 1234 is what onActivityResult matches to recognise this pick; any
            // exception here is caught and dropped, so no picker appears.
            startActivityForResult(intent, 1234);
        } catch (Exception e){}
    }

    private void loadCropImage(Uri imageUri){
        try {
            // Makes the save control fully opaque and swaps the grid preview for the crop view,
            // before the image is even opened.
            findViewById(R.id.collage_saveLin).setAlpha(1);
            gridImage.setVisibility(View.GONE);
            mcropImage.setVisibility(View.VISIBLE);

            resetGridMargins();
            final InputStream imageStream = getContentResolver().openInputStream(imageUri);
            final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
            imageStream.close();
            mcropImage.setImageBitmap(selectedImage);
            // The grid ratio is applied after the bitmap so the crop frame matches the selected
            // format, for example 3 by 2.
            mcropImage.setAspectRatio(ratioX, ratioY);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void resetGridMargins(){
        RelativeLayout gridRel = findViewById(R.id.collage_gridRel);
        // The cast requires the container's parent to be a LinearLayout; any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) gridRel.getLayoutParams();
        par.setMargins(0,0, 0, 0);
        gridRel.setLayoutParams(par);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch(requestCode) {
            case 1234:
                if(resultCode == RESULT_OK){
                    imageUri = imageReturnedIntent.getData();
                    if (PermissionUtils.needsStoragePermission(this, imageUri)) {
                        // Runtime permission requests exist only from API 23; below that this
                        // branch does nothing further and the image is not loaded.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            // Request code 200 is the one onRequestPermissionsResult checks for.
                            this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
                        }
                    } else {
                        loadCropImage(imageUri);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Loads only when the storage request was granted and a picked image is waiting; a denial
        // or empty result leaves the crop view unchanged.
        if (requestCode == 200
                && imageUri != null
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadCropImage(imageUri);
        }
    }

    /**
     * Each call moves to the next of twelve formats, columns 1 to 3 within rows 1 to 4, e.g. 3 X 1
     * goes to 1 X 2; after 3 X 4, or from any unlisted pair, the else branch wraps back to 1 X 1.
     */
    void collageFormat(View view){
        if (ratioX == 1 && ratioY == 1){
            ratioX = 2; ratioY = 1;
            applyFormat(ratioX, ratioY, R.drawable.collage2_1);
        } else if (ratioX == 2 && ratioY == 1){
            ratioX = 3; ratioY = 1;
            applyFormat(ratioX, ratioY, R.drawable.collage3_1);
        } else if (ratioX == 3 && ratioY == 1){
            ratioX = 1; ratioY = 2;
            applyFormat(ratioX, ratioY, R.drawable.collage1_2);
        } else if (ratioX == 1 && ratioY == 2){
            ratioX = 2; ratioY = 2;
            applyFormat(ratioX, ratioY, R.drawable.collage2_2);
        } else if (ratioX == 2 && ratioY == 2){
            ratioX = 3; ratioY = 2;
            applyFormat(ratioX, ratioY, R.drawable.collage3_2);
        } else if (ratioX == 3 && ratioY == 2){
            ratioX = 1; ratioY = 3;
            applyFormat(ratioX, ratioY, R.drawable.collage1_3);
        } else if (ratioX == 1 && ratioY == 3){
            ratioX = 2; ratioY = 3;
            applyFormat(ratioX, ratioY, R.drawable.collage2_3);
        } else if (ratioX == 2 && ratioY == 3){
            ratioX = 3; ratioY = 3;
            applyFormat(ratioX, ratioY, R.drawable.collage3_3);
        } else if (ratioX == 3 && ratioY == 3){
            ratioX = 1; ratioY = 4;
            applyFormat(ratioX, ratioY, R.drawable.collage1_4);
        } else if (ratioX == 1 && ratioY == 4){
            ratioX = 2; ratioY = 4;
            applyFormat(ratioX, ratioY, R.drawable.collage2_4);
        } else if (ratioX == 2 && ratioY == 4){
            ratioX = 3; ratioY = 4;
            applyFormat(ratioX, ratioY, R.drawable.collage3_4);
        } else {
            ratioX = 1; ratioY = 1;
            applyFormat(ratioX, ratioY, R.drawable.collage1_1);
        }
    }

    /**
     * Callers set ratioX and ratioY themselves; this only updates the crop frame, the label such
     * as "2 X 3" and the preview drawable.
     */
    private void applyFormat(int x, int y, int imageId){
        mcropImage.setAspectRatio(x,y);
        formatterText.setText(x+" X "+y);
        formatterImg.setImageResource(imageId);
    }

    void save(View view){
        // Does nothing unless the grid container is exactly fully opaque.
        if (findViewById(R.id.collage_gridRel).getAlpha() == 1) {
            // The result screen opens if either crop info or a cropped bitmap is available;
            // otherwise an error toast is shown.
            if (mcropImage.getCropInfo() != null || mcropImage.getCroppedImage() != null) {
                Intent intent = new Intent(getApplicationContext(), CollageResultActivity.class);
                // Grid size and bitmap are handed over through static fields of
                // CollageResultActivity, so they are assigned before startActivity.
                CollageResultActivity.columnCount = ratioX;
                CollageResultActivity.rowCount = ratioY;
                CollageResultActivity.collageBitmap = mcropImage.getCroppedImage();
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(this);
        AdManager.onUserPress();
    }

    /**
     * Click handler for the back control that simply closes the activity.
     */
    void finish(View view){
        finish();
    }
}
