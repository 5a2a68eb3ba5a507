/*
 * Hands out notification builders from a lazily created singleton. Each builder uses channel id
 * "channel_id" and has a fixed title and text, the launcher icon and auto-cancel. On API 26 and
 * up, each call first registers that channel with lights, vibration and Do Not Disturb bypass,
 * creating the NotificationManager on first use. Nothing here posts a notification.
 */
package com.teldalia.byelone.my_notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;

public class ChatNotifacation {
    public static ChatNotifacation chatNotifacation;

    public static ChatNotifacation getInstance() {
        if (chatNotifacation == null) {
            synchronized (ChatNotifacation.class) {
                // Checked again under the lock, so two threads that pass the first check together
                // still create only one instance.
                if (chatNotifacation == null)
                    chatNotifacation = new ChatNotifacation();
            }
        }
        return chatNotifacation;
    }

    public NotificationManager mNotificationManager;

    @NonNull
    public NotificationCompat.Builder getNotificationBuilder() {
        // NotificationChannel is only available on API 26+
        if (Build.VERSION.SDK_INT >= 26) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel("channel_id", "channel_name", importance);
            channel.canBypassDnd();
            channel.enableLights(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setLightColor(Color.RED);
            channel.canShowBadge();
            channel.enableVibration(true);
            channel.getAudioAttributes();
            channel.getGroup();
            channel.setBypassDnd(true);
            // Android reads this as: wait 100 ms, vibrate 100 ms, pause 200 ms.
            channel.setVibrationPattern(new long[]{100, 100, 200});
            channel.shouldShowLights();
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) MyApplication.Instance().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Registering an id that already exists keeps that channel's earlier lights, vibration
            // and importance, so changes above reach only devices that lack the channel.
            mNotificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder nbuilder = new NotificationCompat.Builder(MyApplication.Instance(), "channel_id");

        nbuilder.setContentTitle("新消息来了")
                .setContentText("周末到了，不用上班了")
                .setSmallIcon(R.mipmap.ic_launcher)//小图标，必设属性
                .setAutoCancel(true);
        return nbuilder;

    }
}
