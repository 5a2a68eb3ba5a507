/*
 * Posts chat notifications for incoming messages. The constructor registers the channel on API 26
 * and later; registering again with the same id is allowed. Each notification carries a
 * PendingIntent that opens ChatActivity with the sender's id, name and picture. text() picks the
 * body from the message's show type and passes other types to label(), which is public so other
 * callers can supply their own fallback.
 */
package com.teldalia.byelone.my_notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.teldalia.byelone.chat.activity.ChatActivity;
import com.teldalia.byelone.chat.bean.MsgBean;

/** Posts chat-message notifications on channel "channel_id"; tapping one opens the chat with the sender. */
public class NotificationUtils {
    public static final String CHANNEL_ID = "channel_id";
    private final Context context;
    private final NotificationManager manager;

    public NotificationUtils(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on older versions the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** One notification per sender: notifyId replaces that sender's previous one. */
    public void sendNotification(int notifyId, MsgBean msg) {
        // NEW_TASK is needed because the context need not be an activity. SINGLE_TOP reuses a
        // ChatActivity already on top instead of stacking another.
        Intent intent = new Intent(context, ChatActivity.class)
                .putExtra("userId", msg.msgSendId)
                .putExtra("userName", msg.senderName)
                .putExtra("picture", msg.talkerPicture)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // notifyId also serves as the request code, so each sender gets a separate PendingIntent.
        // With one shared code, FLAG_UPDATE_CURRENT would overwrite the extras of every earlier
        // notification. Android 12 and later require a mutability flag, which FLAG_IMMUTABLE
        // provides.
        PendingIntent pending = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.senderName)
                .setContentText(text(msg))
                .setWhen(msg.sendTime)
                .setShowWhen(true)
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(notifyId, builder.build());
    }

    public void clearNotification() {
        // Removes every notification this app has posted, not only chat ones.
        manager.cancelAll();
    }

    private static String text(MsgBean msg) {
        // A text message shows its content, and a null content gives an empty line. Every other
        // type goes through label with "[新消息]" as the fallback.
        if (msg.showType == 1) return msg.textContent == null ? "" : msg.textContent.value;
        return label(msg.showType, "[新消息]");
    }

    /** The line that stands for a message other than text, by its show type; an unknown type gives the fallback. */
    public static String label(int showType, String fallback) {
        switch (showType) {
            case 2:
                return "[图片]";
            case 3:
                return "[语音]";
            case 4:
                return "[视频]";
            case 5:
                return "[位置]";
            case 8:
                return "[礼物]";
            case 9:
                return "[约会]";
            default:
                return fallback;
        }
    }
}
