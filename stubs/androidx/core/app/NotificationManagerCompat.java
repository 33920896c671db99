/* Stand-in for AndroidX NotificationManagerCompat: hands on to the framework NotificationManager. */
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerCompat {
    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The instance for a context. */
    public static NotificationManagerCompat b(Context context) {
        return new NotificationManagerCompat(context);
    }

    /** Whether notifications are enabled. */
    public boolean a() {
        return manager.areNotificationsEnabled();
    }

    /** Notify. */
    public void d(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
