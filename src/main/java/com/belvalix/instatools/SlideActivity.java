/*
 * Lets the user pick an image, crop it to a strip 2 to 7 times as wide as it is high, and send the
 * crop to SlideResultActivity. The format button cycles slideCount. That value sets the crop
 * frame's aspect ratio and is later passed on as the column count. Loading goes through a content
 * picker, then an optional storage-permission request. imageUri holds the picked image across
 * those callbacks until loadSelectedImage decodes it into the crop view. The result is handed over
 * through static fields on SlideResultActivity, set just before it starts.
 */
package com.belvalix.instatools;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;
import com.belvalix.instatools.CustomView.MyActivity;
import com.belvalix.instatools.UTILS.AdManager;
import com.belvalix.instatools.UTILS.G;
import com.belvalix.instatools.UTILS.PermissionUtils;
import com.belvalix.instatools.UTILS.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;

public class SlideActivity extends MyActivity {
    /**
     * Number of slides, kept from 2 to 7 by collageFormat. setSlideFormat, loadSelectedImage and
     * save all read it.
     */
    private int slideCount;
    /**
     * The picked image, kept so the permission callback can load it after the user grants access.
     */
    private Uri imageUri;

    LinearLayout mainCardBase;
    ImageCropView mcropImage;
    ImageView gridImage;
    TextView formatterText;
    TextView mainTitle;
    TextView loadText;
    TextView countText;
    TextView saveText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide);
        ButterKnife.bind(this);
        AdManager.getInstance(this);
        AdManager.loadBannerAd(findViewById(R.id.ad_banner));

        String langValue = PreferenceUtils.getString(SlideActivity.this, PreferenceUtils.langKey);
        applyTypeface(langValue);

        int width = G.getDisplayDimension(this, 0);
        // The main card's height is the width value divided by 3.5, so 1080 gives 308. It is set
        // before the first layout pass.
        mainCardBase.getLayoutParams().height = (int) (width/3.5);

        // Starts at two slides. The crop view's ratio and slideCount must agree, so both are set
        // here.
        setSlideFormat(2);
        slideCount = 2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(this);
        AdManager.onUserPress();
    }

    private void applyTypeface(String langValue) {
        if (langValue.equals("fa")) {
            Typeface title = Typeface.createFromAsset(getAssets(), "fonts/sans_bold.ttf");
            mainTitle.setTypeface(title);
            loadText.setTypeface(title);
            countText.setTypeface(title);
            saveText.setTypeface(title);
        }
    }

    private void setSlideFormat(int count) {
        // The crop frame is count wide by 1 high, so 4 gives a 4:1 strip and the label reads "4
        // Slides".
        mcropImage.setAspectRatio(count,1);
        formatterText.setText(count+ " Slides");
    }

    void collageFormat (View view) {

        // Cycles 2, 3, 4, 5, 6, 7 and back to 2; any other value also resets to 2.
        if (slideCount == 2) {
            slideCount = 3;
        }else if (slideCount == 3) {
            slideCount = 4;
        }else if (slideCount == 4) {
            slideCount = 5;
        }else if (slideCount == 5) {
            slideCount = 6;
        }else if (slideCount == 6) {
            slideCount = 7;
        }else {
            slideCount = 2;
        }

        setSlideFormat(slideCount);
    }

    void finish(View view) {
        finish();
    }

    void save(View view) {
        // loadSelectedImage sets this button's alpha to 1, so saving proceeds once an image has
        // been loaded into the crop view.
        if (findViewById(R.id.slide_saveLin).getAlpha() == 1f) {
            if (mcropImage.getCropInfo() == null && mcropImage.getCroppedImage() == null) {
                Toast.makeText(getApplicationContext(),getString(R.string.error),Toast.LENGTH_LONG).show();
            }else {
                Intent intent = new Intent(getApplicationContext(),SlideResultActivity.class);
                // The static fields are filled before startActivity so the result screen finds
                // them when it starts. sourceBitmap is the crop at the current aspect ratio.
                SlideResultActivity.columnCount = slideCount;
                SlideResultActivity.sliceMode = 1;
                SlideResultActivity.sourceBitmap = mcropImage.getCroppedImage();
                startActivity(intent);
            }
        }
    }

    void loadImage(View view) {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
            // Request code 1234 is matched in onActivityResult.
            startActivityForResult(intent, 1234);

        } catch (Exception e) {

        }
    }

    public void adjustGridMargins() {
        RelativeLayout gridRel = findViewById(R.id.slide_gridRel);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridRel.getLayoutParams();
        // Called from loadSelectedImage, so the grid container loses its margins only once the
        // crop view replaces the placeholder image.
        layoutParams.setMargins(0,0,0, 0);
        gridRel.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            // Get the Uri of the selected file
            imageUri = data.getData();
            // When the picked URI needs storage permission, loading waits for
            // onRequestPermissionsResult with request code 200, and imageUri stays set for that
            // callback.
            if (PermissionUtils.needsStoragePermission(this,imageUri)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},200);
                }
            }else {
                loadSelectedImage(imageUri);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 200) {
            // Loads only when the first result is a grant. If the request is cancelled, the result
            // array arrives empty and nothing loads.
            if (imageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadSelectedImage(imageUri);
            }
        }
    }
    private void loadSelectedImage(Uri selectedImageUri) {
        try {
            findViewById(R.id.slide_saveLin).setAlpha(1f);

            gridImage.setVisibility(View.GONE);
            mcropImage.setVisibility(View.VISIBLE);

            adjustGridMargins();

            InputStream inputStream = getContentResolver().openInputStream(selectedImageUri);
            Bitmap image = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            mcropImage.setImageBitmap(image);
            // The aspect ratio is set again after the bitmap, so the crop frame matches the
            // current slideCount (3 gives 3:1).
            mcropImage.setAspectRatio(slideCount,1);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
