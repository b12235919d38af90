/*
 * Builds and posts the notifications of the publish and download services on one low-importance
 * channel. build creates the channel every time before using it, so a notification posted before
 * AppInitializer.init still has its channel. The error flag switches the icon, ongoing and
 * auto-cancel together. Callers post with showNotificationById, and posting again with the same id
 * replaces the earlier notification.
 */
package com.mellenor.sport.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.mellenor.sport.R;

/**
 * Notifications of the publish and download services, all on one channel. A running job's
 * notification stays put; an error one can be swiped away and, given an intent, opens it when
 * tapped (e.g. to retry).
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "sport_task";

    /**
     * Creates the channel (Android 8+); creating it again changes nothing.
     */
    public static void createChannel(Context context) {
        // Channels exist only from Android 8; on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static Notification buildPublishNotification(Context context, String content, Intent intent, boolean error) {
        return build(context, android.R.drawable.stat_sys_upload, content, intent, error);
    }

    public static Notification buildDownloadNotification(Context context, String content, Intent intent, boolean error) {
        return build(context, android.R.drawable.stat_sys_download, content, intent, error);
    }

    public static void showNotificationById(Context context, Notification notification, int id) {
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    private static Notification build(Context context, int icon, String content, Intent intent, boolean error) {
        createChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(error ? android.R.drawable.stat_notify_error : icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setOngoing(!error)
                .setAutoCancel(error);
        if (intent != null) {
            // Every call uses request code 0 with FLAG_UPDATE_CURRENT, so matching intents share
            // one PendingIntent and the latest call overwrites its extras. FLAG_IMMUTABLE states
            // the mutability that Android 12 and later require.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }
}
