/* Stand-in for AndroidX NotificationCompat: builds a framework Notification on the given channel. */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            // Unlike AndroidX, whose builder also runs on older Android versions, this stub calls
            // the framework constructor that takes a channel id, which exists only from API level
            // 26.
            builder = new Notification.Builder(context, channelId);
        }

        /** Small icon. */
        public Builder p(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Title. */
        public Builder j(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public Builder i(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Priority. */
        public Builder o(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Auto-cancel. */
        public Builder f(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Style. */
        public Builder q(BigTextStyle style) {
            builder.setStyle(style.style);
            return this;
        }

        /** Content intent. */
        public Builder h(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Build. */
        public Notification b() {
            return builder.build();
        }
    }

    public static class BigTextStyle {
        final Notification.BigTextStyle style = new Notification.BigTextStyle();

        /** Big text. */
        public BigTextStyle h(CharSequence text) {
            style.bigText(text);
            return this;
        }

        /** Big title. */
        public BigTextStyle i(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }
    }
}
