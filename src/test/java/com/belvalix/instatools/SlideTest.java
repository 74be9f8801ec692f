/*
 * Drives the slide screen as a user would: it is opened from the home screen, a three-band test
 * picture is loaded, the slide count is cycled, and save hands the crop to SlideResultActivity.
 * That screen's own save writes one JPEG strip per slide. The tests read the result screen's
 * static columnCount and sourceBitmap directly once the hand-off has happened. The second test
 * also checks the write-permission request and a folder that cannot be created.
 */
package com.belvalix.instatools;

import static com.belvalix.instatools.CollageTest.assertColour;
import static com.belvalix.instatools.CollageTest.decode;
import static com.belvalix.instatools.CollageTest.pick;
import static com.belvalix.instatools.TestSupport.click;
import static com.belvalix.instatools.TestSupport.externalFile;
import static com.belvalix.instatools.TestSupport.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Native graphics mode makes Robolectric draw and decode real pixels, so the colours of the saved
 * strips can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideTest {
    /**
     * The order matches the bands from left to right, which is also the order the saved strips are
     * expected in.
     */
    private static final int[] BANDS = {Color.RED, Color.GREEN, Color.BLUE};

    @Before
    public void setUp() throws Exception {
        // Statics left over from an earlier test would otherwise leak into this one, for example a
        // debounce still switched off or a cached FileProvider root.
        TestSupport.freshProcess();
        // Only read access is granted here; write access is withheld so that the result test can
        // check that save asks for it first.
        TestSupport.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A 600x300 picture of red, green and blue vertical bands. */
    private static Uri bandPicture() throws Exception {
        // Each band is 200 px wide, band i covering x from 200i to 200i+200, so a three-way split
        // puts exactly one band into each strip.
        return TestSupport.picture("bands.png", 600, 300, new int[]{0, 0, 200, 300, BANDS[0]}, new int[]{200, 0, 400, 300, BANDS[1]},
                new int[]{400, 0, 600, 300, BANDS[2]});
    }

    private static SlideActivity openSlide() {
        // Builds MainActivity, taps the slide row, checks that the started intent targets
        // SlideActivity and sets that screen up.
        return TestSupport.fromHome(R.id.ma_slideBtnLin, SlideActivity.class).get();
    }

    @Test
    public void pickChooseTheCountAndSave() throws Exception {
        SlideActivity slide = openSlide();
        // With no picture loaded, save must neither start a screen nor show a toast.
        click(slide, R.id.slide_saveLin);
        assertNull(shadowOf(slide).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        // Six presses step the count from 2 up to 7 and wrap back to 2, which leaves 2 slides in
        // place for the first crop check below.
        for (String count : new String[]{"3", "4", "5", "6", "7", "2"}) {
            click(slide, R.id.slideFormatLin);
            assertEquals(count + " Slides", ((TextView) slide.findViewById(R.id.slide_bottom_card_Text)).getText().toString());
        }
        pick(slide, R.id.slide_loadLin, bandPicture());
        ImageCropView crop = slide.findViewById(R.id.slide_cropImageView);
        // With 2 slides the frame is 2:1, which matches the 600x300 picture exactly, so the crop
        // covers the whole image.
        assertEquals(new Rect(0, 0, 600, 300), crop.getCropInfo());
        click(slide, R.id.slideFormatLin);
        // At 3 slides the frame becomes 3:1: it keeps the full width of 600 and a height of 200,
        // centred at (300 - 200) / 2 = 50 to 250.
        assertEquals(new Rect(0, 50, 600, 250), crop.getCropInfo());

        click(slide, R.id.slide_saveLin);
        next(slide, SlideResultActivity.class);
        // The result screen receives the count and the cropped 600x200 bitmap, not the original
        // picture.
        assertEquals(3, SlideResultActivity.columnCount);
        assertEquals(600, SlideResultActivity.sourceBitmap.getWidth());
        assertEquals(200, SlideResultActivity.sourceBitmap.getHeight());
    }

    @Test
    public void resultShowsTheStripsAndSaveWritesThemInOrder() throws Exception {
        SlideActivity slide = openSlide();
        pick(slide, R.id.slide_loadLin, bandPicture());
        click(slide, R.id.slideFormatLin);  // 3 slides
        click(slide, R.id.slide_saveLin);
        SlideResultActivity result = next(slide, SlideResultActivity.class);

        LinearLayout thumbnails = result.findViewById(R.id.slider_thumbnails);
        assertEquals(3, thumbnails.getChildCount());
        // Each thumbnail is a quarter of the screen width wide.
        assertEquals(result.getResources().getDisplayMetrics().widthPixels / 4, thumbnails.getChildAt(0).getLayoutParams().width);

        // without the write permission, save only asks for it
        View save = result.findViewById(R.id.sliderResault_saveBtn);
        save.performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(result).getLastRequestedPermission().requestedPermissions);
        assertFalse(externalFile("InstaTools/Slides").exists());

        // Write access is granted only now, after the request above has been checked.
        TestSupport.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a folder that cannot be made saves nothing and says so; the button stays for another try
        File folder = externalFile("InstaTools/Slides");
        // A plain file placed where the folder should go makes the folder impossible to create.
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        save.performClick();
        assertEquals(result.getString(R.string.notSaved), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, save.getVisibility());
        // Removing the blocking file lets the next press create the folder and write the strips.
        folder.delete();
        save.performClick();
        // The first strip has no index and the later ones are numbered from 1, in band order from
        // left to right.
        String[] names = {"slide.jpg", "slide1.jpg", "slide2.jpg"};
        for (int i = 0; i < names.length; i++) {
            Bitmap strip = decode(externalFile("InstaTools/Slides/" + names[i]));
            // 600 / 3 = 200 px per strip, and strip i must be the colour of band i.
            assertEquals(200, strip.getWidth());
            assertColour(BANDS[i], strip);
        }
        assertEquals(result.getString(R.string.savePath), ((TextView) result.findViewById(R.id.infoText)).getText().toString());
        assertEquals(externalFile("InstaTools/Slides").getPath(), ((TextView) result.findViewById(R.id.pathTextView)).getText().toString());
        // After a successful save the button is hidden.
        assertEquals(View.INVISIBLE, save.getVisibility());
    }
}
