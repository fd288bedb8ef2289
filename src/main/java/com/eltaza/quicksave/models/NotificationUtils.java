/*
 * Wraps a Context to register one notification channel group and one high-importance channel on
 * Android 8.0 and later. It also builds notifications that post to that channel. The constructor
 * does the registration, so creating an instance is enough before calling
 * getPickupChannelNotification. The returned builder still has to be built and passed to
 * getManager().notify by the caller.
 */
package com.eltaza.quicksave.models;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class NotificationUtils extends ContextWrapper {

    private NotificationManager mManager;
    public static final String PICKUP_CHANNEL_ID = "Insta.Saver";
    public static final String PICKUP_CHANNEL_NAME = "INSTA SAVER CHANNEL";
    public static final String PICKUP_GROUP_ID = "Insta.groups.Saver";
    public static final String PICKUP_GROUP_NAME = "SAVER";


    public NotificationUtils(Context base) {
        super(base);
        // Channels and groups exist only from API 26. The group is created first, so the channel's
        // setGroup names a group that is already registered. Constructing again re-registers the
        // same ids, and the system keeps one group and one channel per id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createGroups();
            createChannels();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {
        NotificationChannel pickupChannel = new NotificationChannel(PICKUP_CHANNEL_ID, PICKUP_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        // Configure the notification channel.
        pickupChannel.enableLights(true);
        pickupChannel.enableVibration(true);
        pickupChannel.setLightColor(Color.BLUE);
        pickupChannel.setGroup(PICKUP_GROUP_ID);
        pickupChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager().createNotificationChannel(pickupChannel);
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getPickupChannelNotification(String title, String body) {
        // Auto-cancel removes the notification when the user taps it.
        return new Notification.Builder(getApplicationContext(), PICKUP_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setAutoCancel(true);
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createGroups() {
        getManager().createNotificationChannelGroup(new NotificationChannelGroup(PICKUP_GROUP_ID, PICKUP_GROUP_NAME));
    }


    public NotificationManager getManager() {
        // Fetched once and cached.
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }
}
