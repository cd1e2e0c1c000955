/*
 * Lazily created singleton that registers the sync notification channel and builds and posts
 * notifications on it. getInstance must run before a notification is posted, because on Android
 * 8.0 and later the channel is created in the constructor, and a notification sent to a channel
 * that does not exist is not shown.
 */
package app.work;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pellelin.unfollowers.App;
import com.pellelin.unfollowers.R;

/**
 * Builds and shows the notifications of the background sync, on one channel.
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "sync_results";
    private static NotificationHelper instance;

    private NotificationHelper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    App.instance.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            App.instance.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot both create an instance
     * and register the channel.
     */
    public static synchronized NotificationHelper getInstance() {
        if (instance == null)
            instance = new NotificationHelper();
        return instance;
    }

    public NotificationCompat.Builder buildNotification(String title, String text) {
        // Each builder cancels itself when tapped and uses the big-text style, so long text
        // expands instead of being cut to one line.
        return new NotificationCompat.Builder(App.instance, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true);
    }

    public void showNotification(int id, NotificationCompat.Builder builder) {
        NotificationManagerCompat.from(App.instance).notify(id, builder.build());
    }
}
