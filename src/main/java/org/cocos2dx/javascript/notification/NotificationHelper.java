/*
 * Schedules and cancels local notifications through WorkManager, hands out a one-shot launch
 * payload, and opens this app's system notification settings. scheduleLocalNotification packs the
 * texts, payload, priority and id into a Data object under the key constants. It then queues a
 * one-time NotificationWorker request and stores a string taken from that request in the
 * "notification" preferences, keyed by the id; cancelLocalNotification later parses that string as
 * a UUID. NotificationWorker and NotificationService read the same key constants, so renaming one
 * breaks the hand-off.
 */
package org.cocos2dx.javascript.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class NotificationHelper {

    public static final int REQUEST_NOTIFICATIONS_PERMISSIONS_CODE = 101;
    /**
     * Preferences file that maps each notification id, written as a decimal string such as "7", to
     * the string saved from its request.
     */
    private static final String SP_NAME = "notification";
    public static final String MY_INTENT_TYPE = "notification";

    public static final String TITLE_KEY = "title";
    public static final String CONTENT_KEY = "content";
    public static final String PAYLOAD_KEY = "payload";
    public static final String BIG_TITLE_KEY = "bigTitle";
    public static final String BIG_CONTENT_KEY = "bigContent";
    public static final String NOTIFICATION_ID_KEY = "notificationId";
    public static final String PRIORITY_KEY = "priority";

    public static String payload = "";

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.b(Cocos2dxActivity.getContext()).a();
    }

    /**
     * Read-and-clear: a payload of "level5" is returned once, and later calls return "" until the
     * field is set again.
     */
    public static String getPayload() {
        String res = payload;
        payload = "";
        return res;
    }

    /**
     * triggerTime is an absolute time in epoch milliseconds, and the builder is given triggerTime
     * minus the current time, so a time 60000 ms ahead gives 60000 and a time already past gives a
     * negative number.
     */
    public static void scheduleLocalNotification(long triggerTime, final int notificationId, String title, String content, String payload, String bigTitle, String bigContent, int priority) {
        Context context = Cocos2dxActivity.getContext();
        Data data = new Data.Builder()
                .f(TITLE_KEY, title)
                .f(CONTENT_KEY, content)
                .f(BIG_TITLE_KEY, bigTitle)
                .f(BIG_CONTENT_KEY, bigContent)
                .e(PRIORITY_KEY, priority)
                .f(PAYLOAD_KEY, payload)
                .e(NOTIFICATION_ID_KEY, notificationId)
                .a();

        WorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class).f(triggerTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS).g(data).b();
        WorkManager.e(context).c(request);
        // Scheduling again with the same id overwrites this entry, so cancelLocalNotification can
        // then reach only the newest request for that id.
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(Integer.valueOf(notificationId).toString(), request.a().toString()).apply();
        Log.d("NotificationHelper", "scheduleLocalNotification");
    }

    public static void cancelLocalNotification(int notificationId) {
        SharedPreferences preferences = Cocos2dxActivity.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // An id with no entry yields "" and nothing happens; the entry stays in the preferences
        // after this call.
        String uuid = preferences.getString(Integer.valueOf(notificationId).toString(), "");
        if (!uuid.isEmpty()) {
            UUID id = UUID.fromString(uuid);
            WorkManager.e(Cocos2dxActivity.getContext()).b(id);
        }
    }

    @RequiresApi
    public static void gotoNotificationSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        AppActivity appActivity = AppActivity.getAppActivity();
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, appActivity.getPackageName());
        safedkStartActivityForResult(appActivity, intent, REQUEST_NOTIFICATIONS_PERMISSIONS_CODE);
    }

    public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)
            return;
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }
}
