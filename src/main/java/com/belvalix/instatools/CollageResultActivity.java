/*
 * Displays a collage bitmap cut into a grid of square button tiles, lets the user save a tile as a
 * JPEG, and then opens a share chooser for it. onCreate reads three static fields, collageBitmap,
 * columnCount and rowCount. It hides all twelve buttons, then showPuzzleButtons labels and reveals
 * the ones the grid needs and collects the piece buttons, in order, in visibleButtons. splitBitmap
 * then fills pieceBitmaps with row-major tiles, and setButtonBackgrounds pairs the two lists by
 * index. saveImage takes a tile view, checks the storage permission and hands the tile to
 * saveBitmap, which writes the file and calls shareImage once the file exists.
 */
package com.belvalix.instatools;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.belvalix.instatools.CustomView.MyActivity;
import com.belvalix.instatools.UTILS.AdManager;
import com.belvalix.instatools.UTILS.G;
import com.belvalix.instatools.UTILS.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class CollageResultActivity extends MyActivity {
    /**
     * Static source image, read in onCreate through showPuzzleButtons and splitBitmap. In this
     * class, only releaseBitmap recycles it and sets it to null, and that happens only on back
     * press. While it is null, no tiles are cut.
     */
    static Bitmap collageBitmap;
    /**
     * Read in onCreate, so it needs a value before this activity is created. Together with
     * rowCount, it both picks the layout branch and serves as a divisor for tile sizes in
     * splitBitmap. Only 1 to 3 has a layout. At the default 0, no buttons are shown and no pieces
     * are cut.
     */
    static int columnCount;
    static int rowCount;
    /**
     * Usable display width in pixels, stored in onCreate before showPuzzleButtons runs, because
     * setButtonLabel sizes each tile from it.
     */
    private int screenWidth;
    /**
     * Untagged buttons in the order setButtonLabel revealed them. Index i receives pieceBitmaps
     * index i, so this order must match the row-major tile order.
     */
    private ArrayList<Button> visibleButtons = new ArrayList<>();
    /**
     * Tiles cut by splitBitmap in row-major order, top row left to right, then the next row. For a
     * full grid its length equals that of visibleButtons.
     */
    private ArrayList<Bitmap> pieceBitmaps = new ArrayList<>();

    /**
     * The twelve buttons are treated three per row: 1 to 3 form the first row, 4 to 6 the second,
     * 7 to 9 the third and 10 to 12 the fourth.
     */
    private Button puzzleButton1;

    private Button puzzleButton10;

    private Button puzzleButton11;

    private Button puzzleButton12;

    private Button puzzleButton2;

    private Button puzzleButton3;

    private Button puzzleButton4;

    private Button puzzleButton5;

    private Button puzzleButton6;

    private Button puzzleButton7;

    private Button puzzleButton8;

    private Button puzzleButton9;

    @Override
    public void onBackPressed() {
        // Recycles the static collage before the superclass finishes the activity. Other ways of
        // leaving the activity do not release it.
        releaseBitmap();
        super.onBackPressed();
    }

    @Override 
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_collage_result);
        // getInstance is called with this activity before each static AdManager call, and its
        // return value is not used.
        AdManager.getInstance(this);
        AdManager.loadBannerAd(findViewById(R.id.ad_banner));
        AdManager.getInstance(this);
        AdManager.showRewardedAd();
        // The language string must be non-null, because applyTypeface calls equals on it.
        applyTypeface(PreferenceUtils.getString(this, PreferenceUtils.langKey));
        // getSize fills the point with the display's usable size in pixels. Only the x value, the
        // width, is kept.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        this.screenWidth = point.x;
        // Logs the static column and row counts under the labels width and height.
        Log.d("ghermez", "width: " + columnCount + " height: " + rowCount);
        // The buttons must be looked up before they are hidden and labelled, because every later
        // step dereferences these fields.
        this.puzzleButton1 = findViewById(R.id.puzzlebtn1);
        this.puzzleButton2 = findViewById(R.id.puzzlebtn2);
        this.puzzleButton3 = findViewById(R.id.puzzlebtn3);
        this.puzzleButton4 = findViewById(R.id.puzzlebtn4);
        this.puzzleButton5 = findViewById(R.id.puzzlebtn5);
        this.puzzleButton6 = findViewById(R.id.puzzlebtn6);
        this.puzzleButton7 = findViewById(R.id.puzzlebtn7);
        this.puzzleButton8 = findViewById(R.id.puzzlebtn8);
        this.puzzleButton9 = findViewById(R.id.puzzlebtn9);
        this.puzzleButton10 = findViewById(R.id.puzzlebtn10);
        this.puzzleButton11 = findViewById(R.id.puzzlebtn11);
        this.puzzleButton12 = findViewById(R.id.puzzlebtn12);
        // Every button starts hidden so unused ones take no room. setButtonLabel sets the used
        // ones back to visible, so this hiding must run before showPuzzleButtons.
        this.puzzleButton1.setVisibility(View.GONE);
        this.puzzleButton2.setVisibility(View.GONE);
        this.puzzleButton3.setVisibility(View.GONE);
        this.puzzleButton4.setVisibility(View.GONE);
        this.puzzleButton5.setVisibility(View.GONE);
        this.puzzleButton6.setVisibility(View.GONE);
        this.puzzleButton7.setVisibility(View.GONE);
        this.puzzleButton8.setVisibility(View.GONE);
        this.puzzleButton9.setVisibility(View.GONE);
        this.puzzleButton10.setVisibility(View.GONE);
        this.puzzleButton11.setVisibility(View.GONE);
        this.puzzleButton12.setVisibility(View.GONE);
        // Runs last, because it needs the looked-up buttons, the hidden state and screenWidth to
        // already be set.
        showPuzzleButtons(columnCount, rowCount);
    }

    /**
     * Columns run 1 to 3 and rows 1 to 4. The layout is a fixed grid three buttons wide. In each
     * used row, buttons beyond the column count become white filler tiles tagged "w". Labels count
     * down from rows*3 to 1 across all used buttons, fillers included. For example, 2
     * rows by 2 columns puts pieces on buttons 1, 2, 4 and 5, labelled 6, 5, 3 and 2, with fillers
     * 3 and 6 labelled 4 and 1. A single row with a single column shows one button and no fillers.
     * Counts outside these ranges show no buttons and cut no pieces.
     */
    private void showPuzzleButtons(int columns, int rows) {
        // Emptied first so the piece order is rebuilt only from the setButtonLabel calls below.
        this.visibleButtons.clear();
        if (rows == 1) {
            if (columns == 1) {
                setButtonLabel(this.puzzleButton1, "1");
            } else if (columns == 2) {
                setButtonLabel(this.puzzleButton1, "3");
                setButtonLabel(this.puzzleButton2, "2");
                // The "w" tag has to be set before setButtonLabel. Without it, the filler would
                // join visibleButtons and take a tile, which shifts every later piece onto the
                // wrong button.
                this.puzzleButton3.setTag("w");
                setButtonLabel(this.puzzleButton3, "1");
            } else if (columns == 3) {
                setButtonLabel(this.puzzleButton1, "3");
                setButtonLabel(this.puzzleButton2, "2");
                setButtonLabel(this.puzzleButton3, "1");
            }
        }
        if (rows == 2) {
            if (columns == 1) {
                // One column: each row has one piece button followed by two fillers. For 2 rows,
                // that gives pieces on buttons 1 and 4 and fillers on 2, 3, 5 and 6.
                setButtonLabel(this.puzzleButton1, "6");
                this.puzzleButton2.setTag("w");
                setButtonLabel(this.puzzleButton2, "5");
                this.puzzleButton3.setTag("w");
                setButtonLabel(this.puzzleButton3, "4");
                setButtonLabel(this.puzzleButton4, "3");
                this.puzzleButton5.setTag("w");
                setButtonLabel(this.puzzleButton5, "2");
                this.puzzleButton6.setTag("w");
                setButtonLabel(this.puzzleButton6, "1");
            } else if (columns == 2) {
                setButtonLabel(this.puzzleButton1, "6");
                setButtonLabel(this.puzzleButton2, "5");
                this.puzzleButton3.setTag("w");
                setButtonLabel(this.puzzleButton3, "4");
                setButtonLabel(this.puzzleButton4, "3");
                setButtonLabel(this.puzzleButton5, "2");
                this.puzzleButton6.setTag("w");
                setButtonLabel(this.puzzleButton6, "1");
            } else if (columns == 3) {
                setButtonLabel(this.puzzleButton1, "6");
                setButtonLabel(this.puzzleButton2, "5");
                setButtonLabel(this.puzzleButton3, "4");
                setButtonLabel(this.puzzleButton4, "3");
                setButtonLabel(this.puzzleButton5, "2");
                setButtonLabel(this.puzzleButton6, "1");
            }
        }
        if (rows == 3) {
            if (columns == 1) {
                setButtonLabel(this.puzzleButton1, "9");
                this.puzzleButton2.setTag("w");
                setButtonLabel(this.puzzleButton2, "8");
                this.puzzleButton3.setTag("w");
                setButtonLabel(this.puzzleButton3, "7");
                setButtonLabel(this.puzzleButton4, "6");
                this.puzzleButton5.setTag("w");
                setButtonLabel(this.puzzleButton5, "5");
                this.puzzleButton6.setTag("w");
                setButtonLabel(this.puzzleButton6, "4");
                setButtonLabel(this.puzzleButton7, "3");
                this.puzzleButton8.setTag("w");
                setButtonLabel(this.puzzleButton8, "2");
                this.puzzleButton9.setTag("w");
                setButtonLabel(this.puzzleButton9, "1");
            } else if (columns == 2) {
                setButtonLabel(this.puzzleButton1, "9");
                setButtonLabel(this.puzzleButton2, "8");
                this.puzzleButton3.setTag("w");
                setButtonLabel(this.puzzleButton3, "7");
                setButtonLabel(this.puzzleButton4, "6");
                setButtonLabel(this.puzzleButton5, "5");
                this.puzzleButton6.setTag("w");
                setButtonLabel(this.puzzleButton6, "4");
                setButtonLabel(this.puzzleButton7, "3");
                setButtonLabel(this.puzzleButton8, "2");
                this.puzzleButton9.setTag("w");
                setButtonLabel(this.puzzleButton9, "1");
            } else if (columns == 3) {
                setButtonLabel(this.puzzleButton1, "9");
                setButtonLabel(this.puzzleButton2, "8");
                setButtonLabel(this.puzzleButton3, "7");
                setButtonLabel(this.puzzleButton4, "6");
                setButtonLabel(this.puzzleButton5, "5");
                setButtonLabel(this.puzzleButton6, "4");
                setButtonLabel(this.puzzleButton7, "3");
                setButtonLabel(this.puzzleButton8, "2");
                setButtonLabel(this.puzzleButton9, "1");
            }
        }
        if (rows == 4) {
            if (columns == 1) {
                setButtonLabel(this.puzzleButton1, "12");
                this.puzzleButton2.setTag("w");
                setButtonLabel(this.puzzleButton2, "11");
                this.puzzleButton3.setTag("w");
                setButtonLabel(this.puzzleButton3, "10");
                setButtonLabel(this.puzzleButton4, "9");
                this.puzzleButton5.setTag("w");
                setButtonLabel(this.puzzleButton5, "8");
                this.puzzleButton6.setTag("w");
                setButtonLabel(this.puzzleButton6, "7");
                setButtonLabel(this.puzzleButton7, "6");
                this.puzzleButton8.setTag("w");
                setButtonLabel(this.puzzleButton8, "5");
                this.puzzleButton9.setTag("w");
                setButtonLabel(this.puzzleButton9, "4");
                setButtonLabel(this.puzzleButton10, "3");
                this.puzzleButton11.setTag("w");
                setButtonLabel(this.puzzleButton11, "2");
                this.puzzleButton12.setTag("w");
                setButtonLabel(this.puzzleButton12, "1");
            } else if (columns == 2) {
                setButtonLabel(this.puzzleButton1, "12");
                setButtonLabel(this.puzzleButton2, "11");
                this.puzzleButton3.setTag("w");
                setButtonLabel(this.puzzleButton3, "10");
                setButtonLabel(this.puzzleButton4, "9");
                setButtonLabel(this.puzzleButton5, "8");
                this.puzzleButton6.setTag("w");
                setButtonLabel(this.puzzleButton6, "7");
                setButtonLabel(this.puzzleButton7, "6");
                setButtonLabel(this.puzzleButton8, "5");
                this.puzzleButton9.setTag("w");
                setButtonLabel(this.puzzleButton9, "4");
                setButtonLabel(this.puzzleButton10, "3");
                setButtonLabel(this.puzzleButton11, "2");
                this.puzzleButton12.setTag("w");
                setButtonLabel(this.puzzleButton12, "1");
            } else if (columns == 3) {
                setButtonLabel(this.puzzleButton1, "12");
                setButtonLabel(this.puzzleButton2, "11");
                setButtonLabel(this.puzzleButton3, "10");
                setButtonLabel(this.puzzleButton4, "9");
                setButtonLabel(this.puzzleButton5, "8");
                setButtonLabel(this.puzzleButton6, "7");
                setButtonLabel(this.puzzleButton7, "6");
                setButtonLabel(this.puzzleButton8, "5");
                setButtonLabel(this.puzzleButton9, "4");
                setButtonLabel(this.puzzleButton10, "3");
                setButtonLabel(this.puzzleButton11, "2");
                setButtonLabel(this.puzzleButton12, "1");
            }
        }
        // Must come after the labelling. setButtonBackgrounds reads visibleButtons, which is only
        // filled by the calls above.
        splitBitmap(collageBitmap, columns, rows);
    }

    private void applyTypeface(String language) {
        // Only "fa" swaps the infoText font for the bundled asset font. Any other language keeps
        // the font from the layout.
        if (language.equals("fa")) {
            ((TextView) findViewById(R.id.infoText)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/sans_normal.ttf"));
        }
    }

    private void releaseBitmap() {
        // Recycling frees the bitmap's pixel memory. Setting the static field to null keeps later
        // code from using the recycled bitmap, and the null check makes a second call do nothing.
        Bitmap bitmap = collageBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            collageBitmap = null;
        }
    }

    @Override 
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(this);
        // Runs each time the activity comes back to the foreground, not only after onCreate.
        AdManager.onUserPress();
    }

    public void saveImage(View view) {
        // Looks up, by the same id, the view this method received, so that saveBitmap can disable
        // and dim it.
        Button button = findViewById(view.getId());
        // The cast requires a BitmapDrawable background, which setButtonBackgrounds gives every
        // piece button. The saved image is that single tile, not the whole collage.
        Bitmap bitmap = ((BitmapDrawable) view.getBackground()).getBitmap();
        // Below Marshmallow, storage permission is granted at install time, so the tile is saved
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveBitmap(bitmap, button);
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveBitmap(bitmap, button);
        } else {
            // When the permission is missing, this branch only asks for it, with request code 1.
            // Nothing is saved during this call.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Reveals one button and sizes it. Whether the button's tag is null decides if it becomes a
     * piece or a white filler.
     */
    private void setButtonLabel(Button button, String label) {
        button.setText(label);
        button.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        // Each tile is a square one quarter of the screen width. On a 1080 px wide screen, that is
        // 270 by 270 px, and three tiles in a row take 810 px.
        layoutParams.width = this.screenWidth / 4;
        layoutParams.height = this.screenWidth / 4;
        // Tagged buttons are blank tiles; untagged ones get a piece of the image
        if (button.getTag() == null) {
            this.visibleButtons.add(button);
        } else {
            button.setBackgroundResource(R.drawable.white);
        }
        // After this call, every revealed button carries its label as its tag. A second pass over
        // the same button would therefore treat it as a filler.
        button.setTag(label);
    }

    private void setButtonBackgrounds() {
        // Requires pieceBitmaps to be at least as long as visibleButtons; a shorter list makes get
        // throw. In every valid grid, both lists hold rows times columns items.
        for (Button next : this.visibleButtons) {
            // The buttons are distinct, so indexOf returns the loop position, which ties the n-th
            // revealed button to the n-th tile.
            next.setBackground(new BitmapDrawable(getResources(), this.pieceBitmaps.get(this.visibleButtons.indexOf(next))));
        }
    }

    /**
     * Cuts the bitmap into row-major tiles. The branches are picked by columns and rows, but the
     * tile sizes use the static columnCount and rowCount, so callers must pass those same values. A
     * null bitmap cuts nothing and sets no backgrounds, and the buttons keep their layout
     * background.
     */
    public void splitBitmap(Bitmap bitmap, int columns, int rows) {
        if (bitmap != null) {
            // Emptied so tiles from an earlier call do not shift the index pairing with
            // visibleButtons.
            this.pieceBitmaps.clear();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
            Log.d("ghermez", "width: " + width + "  height: " + height);
            // A single row keeps the full height, so rowCount is not used in this branch.
            if (rows == 1) {
                if (columns == 1) {
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, 0, width, height));
                } else if (columns == 2) {
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, 0, width / 2, height));
                    // Tile width is width divided by columnCount using integer division. For a
                    // 1001 px wide image and 2 columns, the tiles start at x 0 and x 500, each 500
                    // px wide, so the last pixel column falls in no tile.
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, 0, width / columnCount, height));
                } else if (columns == 3) {
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, 0, width / 3, height));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, 0, width / columnCount, height));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, (width / columnCount) * 2, 0, width / columnCount, height));
                }
            }
            if (rows == 2) {
                if (columns == 1) {
                    // Tile height is height divided by rowCount. For a 900 px tall image and 2
                    // rows, the tiles start at y 0 and y 450.
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, 0, width, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, height / rowCount, width, height / rowCount));
                } else if (columns == 2) {
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, 0, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, 0, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, height / rowCount, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, height / rowCount, width / columnCount, height / rowCount));
                } else if (columns == 3) {
                    // The order is row-major, and the x offsets are 0, one tile width and two tile
                    // widths. For a 1200 by 800 image in 3 columns and 2 rows, the tiles are 400
                    // by 400 px, at x 0, 400 and 800 and at y 0 and 400.
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, 0, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, 0, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, (width / columnCount) * 2, 0, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, height / rowCount, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, height / rowCount, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, (width / columnCount) * 2, height / rowCount, width / columnCount, height / rowCount));
                }
            }
            if (rows == 3) {
                if (columns == 1) {
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, 0, width, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, height / rowCount, width, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, (height / rowCount) * 2, width, height / rowCount));
                } else if (columns == 2) {
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, 0, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, 0, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, height / rowCount, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, height / rowCount, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, (height / rowCount) * 2, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, (height / rowCount) * 2, width / columnCount, height / rowCount));
                } else if (columns == 3) {
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, 0, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, 0, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, (width / columnCount) * 2, 0, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, height / rowCount, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, height / rowCount, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, (width / columnCount) * 2, height / rowCount, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, (height / rowCount) * 2, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, (height / rowCount) * 2, width / columnCount, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, (width / columnCount) * 2, (height / rowCount) * 2, width / columnCount, height / rowCount));
                }
            }
            if (rows == 4) {
                if (columns == 1) {
                    // Four full-width strips at multiples of height divided by 4. A 1000 px tall
                    // image gives strips at y 0, 250, 500 and 750.
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, 0, width, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, height / rowCount, width, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, (height / rowCount) * 2, width, height / rowCount));
                    this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, (height / rowCount) * 3, width, height / rowCount));
                } else {
                    if (columns == 2) {
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, 0, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, 0, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, height / rowCount, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, height / rowCount, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, (height / rowCount) * 2, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, (height / rowCount) * 2, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, (height / rowCount) * 3, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, (height / rowCount) * 3, width / columnCount, height / rowCount));
                    } else if (columns == 3) {
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, 0, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, 0, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, (width / columnCount) * 2, 0, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, height / rowCount, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, height / rowCount, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, (width / columnCount) * 2, height / rowCount, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, (height / rowCount) * 2, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, (height / rowCount) * 2, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, (width / columnCount) * 2, (height / rowCount) * 2, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, 0, (height / rowCount) * 3, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, width / columnCount, (height / rowCount) * 3, width / columnCount, height / rowCount));
                        this.pieceBitmaps.add(Bitmap.createBitmap(createScaledBitmap, (width / columnCount) * 2, (height / rowCount) * 3, width / columnCount, height / rowCount));
                    }
                }
            }
            // Runs only when a bitmap was given. With a null bitmap, the buttons keep the
            // background set by the layout or by setButtonLabel.
            setButtonBackgrounds();
        }
    }

    private void saveBitmap(Bitmap bitmap, Button button) {
        // The folder is under the root of external storage, and mkdirs creates any missing parent
        // folders.
        String folderPath = Environment.getExternalStorageDirectory() + "/InstaTools/Collages";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The name starts at collage.jpg and then tries collage1.jpg, collage2.jpg and so on. If
        // collage.jpg and collage1.jpg already exist, the tile is written to collage2.jpg.
        // Existing files are never overwritten.
        int fileNumber = 0;
        File imageFile = new File(folderPath, "collage" + ".jpg");
        // Find the first file name that is not taken yet
        while (imageFile.exists()) {
            fileNumber++;
            imageFile = new File(folderPath, "collage" + fileNumber + ".jpg");
        }
        // try-with-resources closes the stream even when compress returns false or throws.
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            // 100 is the highest JPEG quality. Any failure in this block is printed and deletes the
            // file, and the outcome is judged afterwards by whether the file exists.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                throw new IOException("JPEG not written: " + imageFile);
            }
            // The explicit close runs before the media scan, so the scan sees the finished file.
            // The later automatic close on an already closed FileOutputStream has no effect.
            fileOutputStream.flush();
            fileOutputStream.close();
            // A failure here also counts as a save failure, because the catch below deletes the
            // file that was already written.
            G.scanMediaFile(this, imageFile.getAbsolutePath());
        }
        catch (Exception e) {
            e.printStackTrace();
            imageFile.delete();
        }
        if (imageFile.exists()) {
            Toast.makeText(getApplicationContext(), "saved", Toast.LENGTH_LONG).show();
            // The button is disabled and dimmed to 40 percent opacity, so this tile can be saved
            // only once while the activity is open.
            button.setEnabled(false);
            button.setAlpha(0.4f);
            // The share chooser opens only after a successful save, using the path of the file
            // just written.
            shareImage(imageFile.getPath());
            return;
        }
        // Reached when the stream could not be opened or the file was deleted in the catch.
        Toast.makeText(getApplicationContext(), "not saved !!", Toast.LENGTH_LONG).show();
    }

    private void shareImage(String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared for this app, and the file path must be
            // covered by that provider's path configuration, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, "com.belvalix.instatools.provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, getString(R.string.shareTo)));
            return;
        }
        Intent fileIntent = new Intent(Intent.ACTION_SEND);
        fileIntent.setType("image/*");
        fileIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(fileIntent, getString(R.string.shareTo)));
    }
}
