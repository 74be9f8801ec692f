/*
 * Robolectric tests of what startup, the home screen's resumes and incoming push messages set off.
 * They check results mostly through messages logged under fixed tags, the shadow notification
 * manager, and private static fields read or cleared by reflection. Each test first calls
 * TestSupport.freshProcess, and the ad test calls it again halfway to check that the press count
 * survives a new process.
 */
package com.belvalix.instatools;

import static com.belvalix.instatools.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belvalix.instatools.UTILS.AdManager;
import com.belvalix.instatools.UTILS.MyFirebaseMessagingService;
import com.belvalix.instatools.UTILS.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsPushStartupTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    /**
     * The log is cumulative, so callers count matching messages by prefix rather than looking at
     * the last entry.
     */
    private static List<String> adLog() {
        return ShadowLog.getLogsForTag("Ads").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * This keeps only the topic messages in the order of the attempts. Index 1 is therefore the
     * second home screen's result.
     */
    private static List<String> subscriptionLog() {
        return ShadowLog.getLogsForTag("ghermez").stream().map(l -> l.msg).filter(m -> m.contains("topic")).collect(Collectors.toList());
    }

    @Test
    public void everyTenthPressShowsAnInterstitialAndEveryTwentiethARewardedAd() throws Exception {
        // Building and setting up the screen counts as press 1, which is why the loop starts at 2.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(adLog().contains("banner requested"));
        // Each pause/resume pair is one more press. The interstitial count reads 0 until press 10
        // and stays 1 through press 20, where the rewarded ad is shown instead of a second
        // interstitial.
        for (int press = 2; press <= 20; press++) {
            home.pause().resume();
            // Idling runs the ad work posted to the main looper before the log is counted.
            shadowOf(Looper.getMainLooper()).idle();
            long interstitials = adLog().stream().filter(m -> m.startsWith("showing interstitial")).count();
            long rewarded = adLog().stream().filter(m -> m.startsWith("showing rewarded ad")).count();
            assertEquals("press " + press, press >= 10 ? 1 : 0, interstitials);
            assertEquals("press " + press, press == 20 ? 1 : 0, rewarded);
        }

        // the count outlives the process: the 30th press, after a restart, brings the next interstitial
        TestSupport.freshProcess();
        // Setup of the new screen is press 21, so the nine resumes that follow reach 30, where the
        // second interstitial shows.
        ActivityController<MainActivity> restarted = Robolectric.buildActivity(MainActivity.class).setup();
        for (int press = 22; press <= 30; press++) {
            restarted.pause().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, PreferenceUtils.getPressCount(app));
        assertEquals(2, adLog().stream().filter(m -> m.startsWith("showing interstitial")).count());

        // a screen made anew (a rotation) takes the place of the destroyed one for the ads
        restarted.pause().stop().destroy();
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reads AdManager's private static activity field. assertSame checks that it holds the
        // very instance just built, not an equal one.
        Field held = AdManager.class.getDeclaredField("activity");
        held.setAccessible(true);
        assertSame(recreated, held.get(null));
    }

    /**
     * Starts the service with the intent as its command (flags 0, start id 1). It then waits until
     * the service has stopped itself, because the handling may finish after startCommand returns.
     */
    private MyFirebaseMessagingService deliver(Intent message) throws InterruptedException {
        ServiceController<MyFirebaseMessagingService> service = Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        return service.get();
    }

    @Test
    public void aDataMessageWithTitleBodyAndFieldPostsANotification() throws Exception {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The extras act as the fields of a data message, and "from" gives its sender.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender")
                .putExtra("title", "Hello").putExtra("body", "New tools");

        deliver(push);
        assertEquals("a message without field posts nothing", 0, notifications.size());

        // putExtra changes push itself, so this second delivery carries title, body and field
        // together.
        deliver(push.putExtra("field", "x"));
        // The posted notification must use the "main" channel, the app icon and the given title
        // and body, and its tap intent must open MainActivity.
        Notification notification = notifications.getNotification(0);
        assertEquals("main", notification.getChannelId());
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New tools", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A message whose only extra is a token is handled as a token refresh, which only logs.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("token", "t1"));
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").stream().anyMatch(l -> l.msg.equals("Refreshed token received")));
    }

    @Test
    public void startUpStartsFirebaseAndTheHomeScreenSubscribesToMain() throws Exception {
        // This is checked before any activity exists, so the log line comes from starting the
        // application itself.
        assertTrue(ShadowLog.getLogsForTag("Firebase").stream().anyMatch(l -> l.msg.equals("crash reporting on")));
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("successfully subscribed to main topic"), subscriptionLog());

        // without the Firebase app started, the subscription fails and says so
        Field started = c.c.d.c_2.class.getDeclaredField("app");
        started.setAccessible(true);
        started.set(null, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(c.c.d.c_2.isStarted());
        // Entry 0 is still the first screen's success, so the failure message is the second entry.
        assertEquals("faild to subcribed to main topic", subscriptionLog().get(1));
    }
}
