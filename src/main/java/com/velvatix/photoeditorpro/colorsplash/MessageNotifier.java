/*
 * Builds and posts a notification on each call to show, using the context stored by init. On
 * Android 8.0 and later the builder needs a channel, so the messages channel is created before the
 * builder. Older versions use the plain builder. init must run first, because show reads the
 * static context without checking it.
 */
package com.velvatix.photoeditorpro.colorsplash;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velvatix.photoeditorpro.colorsplash.Ontario.Winnipeg;

/**
 * Shows a notification for a pushed message; tapping it opens the app.
 */
public class MessageNotifier {

    private static final String CHANNEL_ID = "messages";
    /**
     * A fixed id, so each new message replaces the previous notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Kept for the life of the process; passing the application context avoids holding an
     * activity.
     */
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void show() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Request code 0 and no extras, so every notification opens Winnipeg the same way.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, Winnipeg.class), PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("You have a new message")
                .setContentIntent(openApp)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
