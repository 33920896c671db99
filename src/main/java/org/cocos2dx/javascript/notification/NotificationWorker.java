/*
 * WorkManager worker that runs the one-time request queued by
 * NotificationHelper.scheduleLocalNotification and posts the notification it describes. It reads
 * its input Data under the same key constants the helper wrote. It then repeats
 * NotificationService's steps with Data in place of Intent extras: a channel on API 26 and later,
 * the big-text style only when both big strings are present, and a one-shot PendingIntent back
 * into AppActivity carrying the payload.
 */
package org.cocos2dx.javascript.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;

public class NotificationWorker extends Worker {

    /**
     * Looked up once in the constructor, then used by doWork both to create the channel and to
     * post the notification.
     */
    private NotificationManager notificationManager;

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d("NotificationWorker", "NotificationWorker");
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d("NotificationWorker", "doWork");

        Data data = getInputData();
        // Uses the application context given to the worker, not Cocos2dxActivity.getContext() as
        // NotificationService does.
        Context context = getApplicationContext();

        int priority = data.h(NotificationHelper.PRIORITY_KEY, 0);

        // On API 26 and later the priority value doubles as the channel importance, and the
        // channel id, name and description are all the primary_notification_channel string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(context.getString(R.string.primary_notification_channel), context.getString(R.string.primary_notification_channel), priority);
            notificationChannel.setDescription(context.getString(R.string.primary_notification_channel));
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.primary_notification_channel))
                .p(R.mipmap.notification_icon)
                .j(data.j(NotificationHelper.TITLE_KEY))
                .i(data.j(NotificationHelper.CONTENT_KEY))
                .o(priority)
                .f(true);

        String bigTitle = data.j(NotificationHelper.BIG_TITLE_KEY);
        String bigContent = data.j(NotificationHelper.BIG_CONTENT_KEY);

        // A request scheduled with a null or empty bigTitle or bigContent gets no big-text style.
        if (bigTitle != null && bigContent != null && !bigTitle.isEmpty() && !bigContent.isEmpty()) {
            builder.q(
                    new NotificationCompat.BigTextStyle().h(bigContent)
                            .i(bigTitle)
            );
        }

        Intent intent = new Intent(context, AppActivity.class);
        intent.putExtra(NotificationHelper.PAYLOAD_KEY, data.j(NotificationHelper.PAYLOAD_KEY));
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra(AppActivity.INTENT_MY_TYPE_KEY, NotificationHelper.MY_INTENT_TYPE);

        // As in NotificationService, the notification id is the request code, so each
        // notification has its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, data.h(NotificationHelper.NOTIFICATION_ID_KEY, 0), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        builder.h(pendingIntent);
        Notification notification = builder.b();
        // The posting id equals the PendingIntent request code. So scheduling the same id again
        // replaces a notification still on screen, and FLAG_UPDATE_CURRENT gives the shared
        // PendingIntent the newest payload.
        notificationManager.notify(data.h(NotificationHelper.NOTIFICATION_ID_KEY, 0), notification);
        Log.d("NotificationWorker", "doWork end");
        return Result.c();
    }
}
