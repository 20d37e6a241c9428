/*
 * Wraps a NotificationCompat.Builder bound to the "push" channel. Each setter changes the builder
 * and returns this for chaining. show adds the title, text and small icon, then posts the
 * notification. On Android 8 and later, show first creates the channel and names it with the
 * notification's title; creating the channel again does not change the importance it was first
 * given. Setters affect only the builds done by later show calls.
 */
package com.ixsara.educationfuture.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * Builds and posts one push notification on the "push" channel.
 */
public class NotificationBuilder {

    /**
     * The builder and the channel created in show share this id, so the posted notification lands
     * on that channel.
     */
    private static final String CHANNEL_ID = "push";

    private final Context context;
    private final NotificationCompat.Builder builder;

    public NotificationBuilder(Context context) {
        this.context = context;
        this.builder = new NotificationCompat.Builder(context, CHANNEL_ID);
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public NotificationBuilder setCustomView(RemoteViews views) {
        builder.setCustomContentView(views);
        return this;
    }

    public NotificationBuilder setSound(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    public NotificationBuilder setDefaults(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    /**
     * Posts the notification under id; a later call with the same id replaces it.
     */
    public void show(int id, String title, String text, int smallIcon) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // show can be called again on the same builder. The new title, text and icon overwrite the
        // earlier ones, and values set through the setters stay.
        builder.setContentTitle(title).setContentText(text).setSmallIcon(smallIcon);
        manager.notify(id, builder.build());
    }
}
