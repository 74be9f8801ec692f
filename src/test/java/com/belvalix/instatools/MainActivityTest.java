/*
 * Robolectric tests of the home screen on a 360x640 dp xxhdpi screen. One checks that startup
 * sizes the four tool rows in pixels, asks for write permission and opens each tool. The other
 * picks a language from the menu popup, blocks the process exit that the pick triggers, and
 * follows the restart into the new locale. Each test starts from TestSupport.freshProcess.
 */
package com.belvalix.instatools;

import static com.belvalix.instatools.TestSupport.click;
import static com.belvalix.instatools.TestSupport.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvalix.instatools.MergeActivity.MergeActivity;
import com.belvalix.instatools.UTILS.G;
import com.belvalix.instatools.UTILS.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    /**
     * Checks that the manifest's launcher is MainActivity before starting it with that same
     * intent.
     */
    private static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static int height(Activity activity, int id) {
        return activity.findViewById(id).getLayoutParams().height;
    }

    @Test
    public void startShowsTheFourToolsSizedToTheScreenAndOpensEach() {
        Activity home = launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof G);
        assertTrue(ShadowLog.getLogsForTag("Firebase").stream().anyMatch(l -> l.msg.equals("crash reporting on")));
        // 360 dp at 3x density is 1080 pixels, and every size checked below is in pixels at that
        // width.
        assertEquals(1080, home.getResources().getDisplayMetrics().widthPixels);
        for (int row : new int[]{R.id.ma_collageBtnLin, R.id.ma_slideBtnLin, R.id.ma_trimmerBtnLin, R.id.ma_mergerBtnLin}) {
            assertEquals(308, height(home, row));
        }
        assertEquals(205, home.findViewById(R.id.ma_collageBtn_image).getLayoutParams().width);
        assertEquals(140, height(home, R.id.ma_collageBtn_image));
        assertEquals(205, height(home, R.id.ma_slideBtn_image));
        assertEquals(205, height(home, R.id.ma_trimmerBtn_image));
        assertEquals(154, height(home, R.id.ma_mergerBtn_image));
        // On its first start the home screen asks only for write permission.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        // Each tap must start the named tool, which next takes and checks.
        click(home, R.id.ma_collageBtnLin);
        next(home, CollageActivity.class);
        click(home, R.id.ma_slideBtnLin);
        next(home, SlideActivity.class);
        click(home, R.id.ma_trimmerBtnLin);
        next(home, TrimerActivity.class);
        click(home, R.id.ma_mergerBtnLin);
        next(home, MergeActivity.class);
    }

    @Test
    public void pickingALanguageSavesItAndRestartsInIt() {
        Activity home = launch();
        click(home, R.id.mt_menuBtnLin);
        // The menu shows a PopupWindow, found as the application's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // the first start saved "en", so English is checked
        assertTrue(((RadioButton) content.findViewById(R.id.la_radio1)).isChecked());

        // Allows every permission check but turns System.exit into a SecurityException that
        // carries the status. That way the restart cannot end the test JVM, and setting the
        // manager back to null in finally still passes.
        SecurityManager refuseExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(refuseExit);
        try {
            // The sixth radio saves "fa", starts the restart intent and then exits with status 0.
            // Reaching the next line means no exit happened.
            content.findViewById(R.id.la_radio6).performClick();
            fail("restartApp ends the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("fa", PreferenceUtils.getString(home, PreferenceUtils.langKey));
        Intent restart = shadowOf(home).peekNextStartedActivity();
        // The flags must be exactly new task plus clear task, since the whole value is compared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        Activity restarted = next(home, MainActivity.class);
        // The restarted screen and the tools it opens use the saved "fa" locale. Its titles are
        // centred and not bold.
        assertEquals("fa", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        TextView title = restarted.findViewById(R.id.ma_collageBtn_title);
        assertEquals(Gravity.CENTER, title.getGravity());
        assertNotEquals(Typeface.DEFAULT_BOLD, title.getTypeface());
        click(restarted, R.id.ma_slideBtnLin);
        assertEquals("fa", next(restarted, SlideActivity.class).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
