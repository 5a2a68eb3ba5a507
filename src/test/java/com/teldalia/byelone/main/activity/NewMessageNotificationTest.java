/*
 * Follows chat messages from the server to the device. A message for a partner whose chat is not
 * on screen raises a notification titled with the sender and a preview. Tapping it opens
 * ChatActivity, or turns an open one, to that partner, and a new moment marks the home tab.
 * ChatScreen supplies the running app, the server calls and main, and each test makes its own
 * users. Notifications are read through the NotificationManager shadow, one per partner, in the
 * order they were first posted.
 */
package com.teldalia.byelone.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.activity.ChatActivity;
import com.teldalia.byelone.chat.activity.ChatScreen;
import com.teldalia.byelone.my_notification.ChatNotifacation;
import com.teldalia.byelone.netty.Client2;

import io.netty.channel.EventLoopGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.List;

public class NewMessageNotificationTest extends ChatScreen {
    /**
     * The title and text as the notification shade would show them; an absent extra fails with a
     * null pointer.
     */
    private static List<String> shown(Notification n) {
        return List.of(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString(), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void messagesForAnotherScreenAreNotifiedAndOpenTheirChatAndANewMomentDotsItsTab() throws Exception {
        String me = newUser("13600060601", "阿明", 1), red = newUser("13600060602", "小红", 2), blue = newUser("13600060603", "小兰", 2);
        long meId = userId(me);
        // Sent before the app starts, and not notified: the count after blue's message is one.
        api(red, "c/im/sendMsg", "toId", meId, "msgShowType", 1, "value", "早");
        startApp(me, true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        api(blue, "c/im/sendMsg", "toId", meId, "msgShowType", 1, "value", "你好");
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification fromBlue = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(List.of("小兰", "你好"), shown(fromBlue));
        // The PendingIntent's shadow keeps the intent it wraps, so the chat is built from what a
        // tap would start.
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class, shadowOf(fromBlue.contentIntent).getSavedIntent()).setup();
        ChatActivity chat = opened.get();
        waitFor(() -> chat.recyclerView.getChildCount() == 1);
        // The single row gives the time label, then the message text.
        assertEquals(List.of("小兰", "刚刚", "你好"), List.of(chat.tvTitleChat.getText().toString(), texts(chat.recyclerView).get(0), texts(chat.recyclerView).get(1)));

        // Another partner writes while this chat is open; tapping the notice turns the open chat to her.
        api(red, "c/im/sendMsg", "toId", meId, "msgShowType", 2, "url", upload("p/r.jpg", new byte[]{1}), "imageWidth", 10, "imageHeight", 10);
        waitFor(() -> shadowOf(notifications).size() == 2);
        Notification fromRed = shadowOf(notifications).getAllNotifications().get(1);
        // A picture message is previewed by a fixed label instead of its URL.
        assertEquals(List.of("小红", "[图片]"), shown(fromRed));
        // Delivers the second notice's intent to the chat that is already open.
        chat.onNewIntent(shadowOf(fromRed.contentIntent).getSavedIntent());
        waitFor(() -> chat.recyclerView.getChildCount() == 2);
        // Her earlier text 早 and the new picture make two rows; the picture row's only text is its
        // time.
        assertEquals(List.of("小红", "刚刚", "早", "刚刚"), List.of(chat.tvTitleChat.getText().toString(), texts(chat.recyclerView).get(0), texts(chat.recyclerView).get(1), texts(chat.recyclerView).get(2)));
        assertEquals("小红", chat.chatAdapter.friendName);
        chat.findViewById(R.id.iv_more).performClick();
        idle();
        GridView grid = chat.findViewById(R.id.grid_view);
        // The third item of the more panel starts a screen for a result, carrying the open
        // partner's userId.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(userId(red), shadowOf(chat).getNextStartedActivityForResult().intent.getLongExtra("userId", 0));
        api(red, "c/im/sendMsg", "toId", meId, "msgShowType", 1, "value", "看到了吗");
        // A message from the partner whose chat is open joins the list without a notice, so her
        // notification still shows the picture.
        waitFor(() -> chat.list.size() == 3);
        assertEquals(List.of("小红", "[图片]"), shown(shadowOf(notifications).getAllNotifications().get(1)));
        // A rotation relaunches the chat with the intent it holds (Robolectric's recreate takes the first one).
        assertEquals(userId(red), chat.getIntent().getLongExtra("userId", 0));

        // Back on the home screen, her next message is notified again (it replaces her notice).
        opened.pause().stop().destroy();
        api(red, "c/im/sendMsg", "toId", meId, "msgShowType", 1, "value", "人呢");
        // Her notice stays at index 1 and takes the new text, so the existing notification is
        // updated rather than a third one being added.
        waitFor(() -> shown(shadowOf(notifications).getAllNotifications().get(1)).equals(List.of("小红", "人呢")));

        // point is the dot on the home tab, hidden until a moment arrives.
        assertEquals(View.GONE, main.btnHome.point.getVisibility());
        api(red, "c/moment/publishV2", "type", 0, "content", "今天天气好");
        waitFor(() -> main.btnHome.point.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aChatNotificationsChannelIsRegistered() {
        // Clearing the singleton makes getInstance build a fresh instance here instead of
        // returning one from an earlier test.
        ChatNotifacation.chatNotifacation = null;
        ChatNotifacation.getInstance().getNotificationBuilder();
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("channel_id"));
    }

    @Test
    public void aFailedConnectIsRetriedAtTheServersAddressAndItsThreadsEnd() throws Exception {
        String me = newUser("13600060604", "阿明", 1);
        long meId = userId(me);
        startApp(me, false);
        // Binding port 0 gets a free port, and closing it at once leaves that port with no
        // listener, so the first connect fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            Client2.SERVER_PORT = closed.getLocalPort();
        }
        Client2.SERVER_HOST = "127.0.0.1";
        Client2.getInstance().start();
        // Taken right after start, this is the group of the failed attempt.
        EventLoopGroup failed = Client2.getInstance().eventLoopGroup;
        // Coming online shows that a later attempt reached the server, which the port set above
        // cannot do.
        waitFor(() -> server.online(meId));
        // The failed attempt's threads are being shut down rather than left running.
        assertTrue(failed.isShuttingDown());
    }
}
