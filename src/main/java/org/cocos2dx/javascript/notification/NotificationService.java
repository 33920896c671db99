/*
 * Started service that builds and posts one notification from the NotificationHelper key extras of
 * its Intent, then stops itself. It follows the same steps as NotificationWorker, with Intent
 * extras in place of Data. On Android 8.0 and later it creates the channel, and it adds the
 * big-text style only when both big strings are present. It attaches a one-shot PendingIntent that
 * reopens AppActivity with the payload and the notification marker type. onBind returns null, so
 * the service can only be started, not bound.
 */
package org.cocos2dx.javascript.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.lib.Cocos2dxActivity;

public class NotificationService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("NotificationService", "onStartCommand");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Context context = Cocos2dxActivity.getContext();

        // A missing extra gives 0, and the same int becomes the channel importance below and is
        // also passed to the builder.
        int priority = intent.getIntExtra(NotificationHelper.PRIORITY_KEY, 0);


        // Channels exist only from API 26. Creating a channel whose id already exists adds no
        // second one, so this runs on every start, with id, name and description all set to the
        // primary_notification_channel string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(context.getString(R.string.primary_notification_channel), context.getString(R.string.primary_notification_channel), priority);
            notificationChannel.setDescription(context.getString(R.string.primary_notification_channel));
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.primary_notification_channel))
                .p(R.mipmap.notification_icon)
                .j(intent.getStringExtra(NotificationHelper.TITLE_KEY))
                .i(intent.getStringExtra(NotificationHelper.CONTENT_KEY))
                .o(priority)
                .f(true);

        String bigTitle = intent.getStringExtra(NotificationHelper.BIG_TITLE_KEY);
        String bigContent = intent.getStringExtra(NotificationHelper.BIG_CONTENT_KEY);

        // Both big strings must be non-null and non-empty; if either is missing or "" the builder
        // keeps only the calls made above.
        if (bigTitle != null && bigContent != null && !bigTitle.isEmpty() && !bigContent.isEmpty()) {
            builder.q(
                    new NotificationCompat.BigTextStyle().h(bigContent)
                            .i(bigTitle)
            );
        }

        // The tap intent targets AppActivity with ACTION_MAIN and marks the launch with
        // INTENT_MY_TYPE_KEY set to MY_INTENT_TYPE; the payload extra is copied unchanged and is
        // null when absent.
        Intent appIntent = new Intent(context, AppActivity.class);
        appIntent.putExtra(NotificationHelper.PAYLOAD_KEY, intent.getStringExtra(NotificationHelper.PAYLOAD_KEY));
        appIntent.setAction(Intent.ACTION_MAIN);
        appIntent.putExtra(AppActivity.INTENT_MY_TYPE_KEY, NotificationHelper.MY_INTENT_TYPE);

        // The notification id is the request code, so each notification has its own PendingIntent
        // and its own payload. FLAG_ONE_SHOT makes it usable only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, intent.getIntExtra(NotificationHelper.NOTIFICATION_ID_KEY, 0), appIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        builder.h(pendingIntent);
        Notification notification = builder.b();
        NotificationManagerCompat.b(this).d(intent.getIntExtra(NotificationHelper.NOTIFICATION_ID_KEY, 0), notification);
        Log.d("NotificationService", "end");

        // Once the notification is posted the service stops, and it is not restarted if killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
