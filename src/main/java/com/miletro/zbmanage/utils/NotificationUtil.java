/*
 * Shows the progress of the upgrade download in the status bar and, at the end, a tap to install.
 * Each call builds a whole new notification under one fixed id, so it replaces the one shown
 * before instead of adding another. On Android O and later, the low-importance channel is
 * registered on every call before the builder uses it.
 */
package com.miletro.zbmanage.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.miletro.zbmanage.R;

/**
 * Status bar notification for the background (suggested) upgrade download.
 */
public class NotificationUtil {

    private static final String UPGRADE_CHANNEL_ID = "upgrade";
    /**
     * With one fixed id, each progress update replaces the notification that is already shown.
     */
    private static final int UPGRADE_NOTIFICATION_ID = 1001;

    /**
     * Shows the download progress (0-100). When done, the notification says so and tapping it
     * starts installIntent.
     */
    public static void updateUpgradeProgress(Context context, int progress, boolean done, Intent installIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(UPGRADE_CHANNEL_ID, "版本更新",
                    NotificationManager.IMPORTANCE_LOW);
            // Registering an existing channel id again does not add a second channel, so calling
            // this on every update is fine.
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, UPGRADE_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.app_name))
                .setOnlyAlertOnce(true);
        if (done) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentText("下载完成，点击安装")
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setAutoCancel(true);
            if (installIntent != null) {
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // FLAG_IMMUTABLE exists from API 23 on. Newer Android versions reject
                    // PendingIntents that have no mutability flag.
                    flags |= PendingIntent.FLAG_IMMUTABLE;
                }
                // With request code 0 and FLAG_UPDATE_CURRENT, a later call updates the pending
                // intent already made instead of adding a second one.
                builder.setContentIntent(PendingIntent.getActivity(context, 0, installIntent, flags));
            }
        } else {
            // The bar runs from 0 to 100. For example, progress 42 shows "42%" and fills 42 of
            // 100. It is ongoing, so the user cannot dismiss it during the download.
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentText("正在下载新版本 " + progress + "%")
                    .setProgress(100, progress, false)
                    .setOngoing(true);
        }
        manager.notify(UPGRADE_NOTIFICATION_ID, builder.build());
    }
}
