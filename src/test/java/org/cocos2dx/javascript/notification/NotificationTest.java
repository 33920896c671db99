/*
 * Checks local notifications: the payload a notification launch hands to NotificationHelper,
 * notifications that post when due or are cancelled, the settings screen and channel creation, and
 * NotificationService posting from intent extras. Time moves with pass(), which idles the main
 * looper for a span, and posted notifications are read back by id from the shadow
 * NotificationManager. tap() sends a notification's content intent and passes the activity intent
 * it started back through newIntent, as Android would.
 */
package org.cocos2dx.javascript.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppTestBase;
import org.cocos2dx.javascript.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class NotificationTest extends AppTestBase {

    private Notification shown(int id) {
        // Null when nothing is posted under id.
        return shadowOf((NotificationManager) activity.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Notification service(String... extras) {
        Intent intent = new Intent(activity, NotificationService.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // Every service call posts under id 3, so shown(3) reads the newest one.
        intent.putExtra("notificationId", 3);
        // Runs create and one start command straight away; the notification is read right after,
        // with no idling.
        Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        return shown(3);
    }

    /** Taps notification id, as the user does, and gives the payload the app then holds. */
    private String tap(int id) throws Exception {
        shown(id).contentIntent.send();
        // Hands the intent the tap started to the running activity, which keeps its payload.
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        return NotificationHelper.getPayload();
    }

    private static CharSequence big(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
    }

    @Test
    public void launchFromNotificationGivesPayloadOnce() {
        launch(new Intent(Intent.ACTION_MAIN).putExtra("my_type", "notification").putExtra("payload", "q"));
        assertEquals("q", NotificationHelper.getPayload());
        // The payload is given out once; a second read gives "".
        assertEquals("", NotificationHelper.getPayload());
        controller.newIntent(new Intent().putExtra("my_type", "other").putExtra("payload", "z"));
        // Only intents with my_type "notification" set the payload.
        assertEquals("", NotificationHelper.getPayload());
        controller.newIntent(new Intent().putExtra("my_type", "notification").putExtra("payload", "p"));
        assertEquals("p", NotificationHelper.getPayload());
    }

    @Test
    public void localNotificationIsPostedWhenDueAndCancelled() {
        launch();
        assertTrue(NotificationHelper.isNotificationEnabled());
        NotificationHelper.gotoNotificationSetting();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.getAction());
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        String channel = activity.getString(R.string.primary_notification_channel);
        // No channel exists until the activity receives the settings screen's result.
        assertNull(manager.getNotificationChannel(channel));
        shadowOf(activity).callOnActivityResult(settings.requestCode, 0, null);
        assertNotNull(manager.getNotificationChannel(channel));

        long now = System.currentTimeMillis();
        NotificationHelper.scheduleLocalNotification(now + 60000, 7, "T", "C", "p", "BT", "BC", 3);
        // Cancelled before it is due, so only id 7 posts.
        NotificationHelper.scheduleLocalNotification(now + 60000, 8, "U", "D", "p", "", "", 3);
        NotificationHelper.cancelLocalNotification(8);
        // At 59 s the 60 s notification is not yet due; 2 s more passes its time.
        pass(59000);
        assertNull(shown(7));
        pass(2000);
        assertEquals("T", shown(7).extras.getCharSequence(Notification.EXTRA_TITLE));
        // With both big fields set, the big text is the big content.
        assertEquals("BC", big(shown(7)));
        assertNull(shown(8));
    }

    @Test
    public void cancelFindsOnlyTheLastWorkUnderAnId() {
        launch();
        long now = System.currentTimeMillis();
        // Two works sit under id 5 and cancel finds only the last, so B is dropped while A posts
        // at 1 s; id 99 matches nothing.
        NotificationHelper.scheduleLocalNotification(now + 1000, 5, "A", "C", "p", "", "", 3);
        NotificationHelper.scheduleLocalNotification(now + 2000, 5, "B", "C", "p", "", "", 3);
        NotificationHelper.cancelLocalNotification(5);
        NotificationHelper.cancelLocalNotification(99);
        pass(3000);
        assertEquals("A", shown(5).extras.getCharSequence(Notification.EXTRA_TITLE));
        // A had empty big fields, so it has no big text.
        assertNull(big(shown(5)));
    }

    @Test
    public void eachNotificationOpensTheAppWithItsOwnPayload() throws Exception {
        launch();
        long now = System.currentTimeMillis();
        NotificationHelper.scheduleLocalNotification(now + 1000, 1, "A", "C", "p1", "", "", 3);
        NotificationHelper.scheduleLocalNotification(now + 1000, 2, "B", "C", "p2", "", "", 3);
        pass(2000);
        // The service posts ids 4 and 5 with payloads s4 and s5.
        for (int id = 4; id <= 5; id++) {
            Intent intent = new Intent(activity, NotificationService.class).putExtra("notificationId", id);
            Robolectric.buildService(NotificationService.class, intent.putExtra("payload", "s" + id)).create().startCommand(0, 1);
        }
        // Tapping in a mixed order shows each notification keeps its own payload; shared pending
        // intents would hand every tap the same one.
        assertEquals("p2", tap(2));
        assertEquals("p1", tap(1));
        assertEquals("s5", tap(5));
        assertEquals("s4", tap(4));
    }

    @Test
    public void servicePostsItsNotification() {
        launch();
        Notification n = service("title", "T", "content", "C");
        assertEquals("T", n.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("C", n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void bigTextOnlyWithBothBigFields() {
        launch();
        // Big text appears only when bigTitle and bigContent are both set and non-empty; a missing
        // or empty bigContent gives none.
        assertNull(big(service("title", "T", "bigTitle", "BT")));
        assertNull(big(service("title", "T", "bigTitle", "BT", "bigContent", "")));
        assertEquals("BC", big(service("title", "T", "bigTitle", "BT", "bigContent", "BC")));
    }
}
