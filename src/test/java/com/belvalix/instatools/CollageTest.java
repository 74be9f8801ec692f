/*
 * Robolectric tests with native graphics of the collage flow. A picture comes back as a
 * GET_CONTENT result; the crop frame follows the chosen grid format; save opens
 * CollageResultActivity, whose static fields carry the grid size and bitmap; each result tile
 * saves and shares its own piece. Each test starts from TestSupport.freshProcess and reaches the
 * collage screen through the home screen's collage row.
 */
package com.belvalix.instatools;

import static com.belvalix.instatools.TestSupport.click;
import static com.belvalix.instatools.TestSupport.externalFile;
import static com.belvalix.instatools.TestSupport.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE, YELLOW = Color.YELLOW;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    /** A 400x300 picture with red, green / blue, yellow quadrants. */
    static Uri quadrantPicture() throws Exception {
        // Each array gives left, top, right, bottom and colour of one filled block, here the four
        // 200x150 quadrants.
        return TestSupport.picture("quadrants.png", 400, 300, new int[]{0, 0, 200, 150, RED}, new int[]{200, 0, 400, 150, GREEN},
                new int[]{0, 150, 200, 300, BLUE}, new int[]{200, 150, 400, 300, YELLOW});
    }

    /** Taps the load row and answers the picker with the picture. */
    static void pick(Activity screen, int loadRow, Uri picture) {
        // This relies on the tap starting exactly one activity for result, the image picker, which
        // is answered with RESULT_OK and the picture as data.
        click(screen, loadRow);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
    }

    static void assertColour(int expected, Bitmap bitmap) {
        // Only the centre pixel is sampled, and each channel may differ from the expected one by
        // up to 39 to allow for scaling and JPEG blur. On failure the message shows the pixel in
        // hex.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(String.format("%08x", pixel), Math.abs(Color.red(pixel) - Color.red(expected)) < 40
                && Math.abs(Color.green(pixel) - Color.green(expected)) < 40 && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 40);
    }

    static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            // decodeStream returns null for data it cannot decode. try-with-resources closes the
            // stream either way.
            return BitmapFactory.decodeStream(in);
        }
    }

    private static CollageActivity openCollage() {
        return TestSupport.fromHome(R.id.ma_collageBtnLin, CollageActivity.class).get();
    }

    @Test
    public void pickCropToTheGridAndSave() throws Exception {
        CollageActivity collage = openCollage();
        // Save with nothing picked shows the error toast and does nothing else.
        click(collage, R.id.collage_saveLin);
        assertEquals(collage.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        // Each tap moves one step through this list starting after 1 X 1, so twelve taps return to
        // 1 X 1.
        String[] formats = {"2 X 1", "3 X 1", "1 X 2", "2 X 2", "3 X 2", "1 X 3", "2 X 3", "3 X 3", "1 X 4", "2 X 4", "3 X 4", "1 X 1"};
        for (String format : formats) {
            click(collage, R.id.collage_collageFormatLin);
            assertEquals(format, ((TextView) collage.findViewById(R.id.collage_bottom_card_Text)).getText().toString());
            Drawable icon = ((ImageView) collage.findViewById(R.id.collage_collageFormatImage)).getDrawable();
            // x and y are the digits on either side of " X ". The icon must have ratio x:y; for 3
            // X 2, width*2 must equal height*3.
            int x = format.charAt(0) - '0', y = format.charAt(4) - '0';
            assertEquals(format, icon.getIntrinsicWidth() * y, icon.getIntrinsicHeight() * x);
        }

        // without the read permission the pick asks for it, and loads once it is granted
        Uri picture = quadrantPicture();
        pick(collage, R.id.collage_loadLin, picture);
        // Without the grant the pick asks for read permission with request code 200, and nothing
        // loads yet.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(collage).getLastRequestedPermission().requestedPermissions);
        assertEquals(200, shadowOf(collage).getLastRequestedPermission().requestCode);
        ImageCropView crop = collage.findViewById(R.id.collage_cropImageView);
        assertNull(crop.getCropInfo());
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result callback is called directly after the grant, as the system would call it.
        collage.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, crop.getVisibility());
        assertEquals(1f, collage.findViewById(R.id.collage_saveLin).getAlpha(), 0);
        // In 1 X 1 the 400x300 picture gets the largest centred square: 300 wide, starting at
        // (400-300)/2 = 50.
        assertEquals(new Rect(50, 0, 350, 300), crop.getCropInfo());

        // with it granted the pick loads at once; the frame follows the format
        pick(collage, R.id.collage_loadLin, picture);
        click(collage, R.id.collage_collageFormatLin);
        assertEquals(new Rect(0, 50, 400, 250), crop.getCropInfo());
        // Three more taps go 3 X 1, 1 X 2, 2 X 2. That saves a 2x2 grid from a 300x300 square
        // crop.
        for (int i = 0; i < 3; i++) {
            click(collage, R.id.collage_collageFormatLin);
        }
        click(collage, R.id.collage_saveLin);
        next(collage, CollageResultActivity.class);
        assertEquals(2, CollageResultActivity.columnCount);
        assertEquals(2, CollageResultActivity.rowCount);
        assertEquals(300, CollageResultActivity.collageBitmap.getWidth());
        assertEquals(300, CollageResultActivity.collageBitmap.getHeight());
    }

    @Test
    public void resultTilesHoldTheirPiecesAndATapSavesAndSharesOne() throws Exception {
        // Both grants up front let the pick load and the tile saves write without a permission
        // prompt.
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CollageActivity collage = openCollage();
        pick(collage, R.id.collage_loadLin, quadrantPicture());
        for (int i = 0; i < 4; i++) {
            click(collage, R.id.collage_collageFormatLin);  // 2 X 2
        }
        click(collage, R.id.collage_saveLin);
        CollageResultActivity result = next(collage, CollageResultActivity.class);
        // A rewarded ad is shown on the way into the result screen.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("showing rewarded ad")));

        // For 2 X 2 the labels count down from 6 and the seventh tile is hidden. pieces[i] is the
        // colour expected at the centre of tile i's background, and every shown tile is a quarter
        // of the screen wide.
        int[] ids = {R.id.puzzlebtn1, R.id.puzzlebtn2, R.id.puzzlebtn3, R.id.puzzlebtn4, R.id.puzzlebtn5, R.id.puzzlebtn6, R.id.puzzlebtn7};
        String[] labels = {"6", "5", "4", "3", "2", "1", null};
        int[] pieces = {RED, GREEN, Color.WHITE, BLUE, YELLOW, Color.WHITE};
        for (int i = 0; i < ids.length; i++) {
            Button tile = result.findViewById(ids[i]);
            if (labels[i] == null) {
                assertEquals(View.GONE, tile.getVisibility());
                continue;
            }
            assertEquals(labels[i], tile.getText().toString());
            assertEquals(result.getResources().getDisplayMetrics().widthPixels / 4, tile.getLayoutParams().width);
            assertColour(pieces[i], ((BitmapDrawable) tile.getBackground()).getBitmap());
        }

        Button first = result.findViewById(R.id.puzzlebtn1);
        first.performClick();
        // The first tap writes collage.jpg with the red piece, then disables and dims its tile. It
        // also starts a chooser whose inner intent shares the file through the app's provider uri.
        File saved = externalFile("InstaTools/Collages/collage.jpg");
        assertColour(RED, decode(saved));
        assertFalse(first.isEnabled());
        assertEquals(0.4f, first.getAlpha(), 0.001);
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.belvalix.instatools.provider/collages/collage.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // collage.jpg exists now, so the next save gets a number: collage1.jpg, with tile 5's
        // yellow piece.
        result.findViewById(R.id.puzzlebtn5).performClick();
        assertColour(YELLOW, decode(externalFile("InstaTools/Collages/collage1.jpg")));
    }

    @Test
    public void aPictureThatHasTheRatioSavesAgainAfterBack() throws Exception {
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        CollageActivity collage = openCollage();
        // A square picture already has the 1 X 1 ratio.
        pick(collage, R.id.collage_loadLin, TestSupport.picture("square.png", 300, 300, new int[]{0, 0, 300, 300, GREEN}));
        click(collage, R.id.collage_saveLin);
        // After back and a second save, the bitmap handed over must still be usable and green, not
        // recycled by leaving the first result screen.
        next(collage, CollageResultActivity.class).onBackPressed();
        click(collage, R.id.collage_saveLin);
        next(collage, CollageResultActivity.class);
        assertFalse(CollageResultActivity.collageBitmap.isRecycled());
        assertColour(GREEN, CollageResultActivity.collageBitmap);
    }
}
