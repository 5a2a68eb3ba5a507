/*
 * Checks the chat list tab against conversations seeded through the backend. Red sends the
 * logged-in user two messages and Blue sends one, then the list is checked for order, previews and
 * unread counts. A long-press popup then pins and mutes a talk, a left swipe reveals delete, and a
 * tap opens the chat screen. The field chats is set inside the test once MainActivity shows the
 * chat tab, and row, popup and swipeLeft all read it, so they work only after that point. Rows are
 * the RecyclerView's children, so positions are those on screen.
 */
package com.teldalia.byelone.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.activity.ChatActivity;
import com.teldalia.byelone.chat.activity.ChatScreen;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class ChatFragmentTest extends ChatScreen {
    private ChatFragment chats;

    private View row(int i) {
        return chats.recyclerView.getChildAt(i);
    }

    /** Long-presses a row and gives the labels of the pin/mute popup; clicks the one with the id if not 0. */
    private List<String> popup(int i, int click) {
        // The popup comes from a long press on the content view inside the row.
        row(i).findViewById(R.id.ll_content).performLongClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        List<String> labels = texts(pop.getContentView());
        // Labels are read before the click, so they describe the state before the change.
        if (click != 0) pop.getContentView().findViewById(click).performClick();
        return labels;
    }

    @Test
    public void talksArePinnedMutedDeletedAndOpened() throws Exception {
        String me = newUser("13600060001", "阿明", 1), red = newUser("13600060002", "小红", 2), blue = newUser("13600060003", "小兰", 2);
        long meId = userId(me);
        api(red, "c/im/sendMsg", "toId", meId, "msgShowType", 1, "value", "你好");
        api(red, "c/im/sendMsg", "toId", meId, "msgShowType", 3, "url", upload("p/a.aac", new byte[]{1}), "duration", 2);
        api(blue, "c/im/sendMsg", "toId", meId, "msgShowType", 2, "url", upload("p/b.jpg", new byte[]{1}), "imageWidth", 10, "imageHeight", 10);
        startApp(me, false).findViewById(R.id.btn_chat).performClick();
        chats = (ChatFragment) main.adapter.getItem(2);
        waitFor(() -> chats.recyclerView.getChildCount() == 2);
        // Latest first: name, last message, (time,) unread count.
        assertEquals(List.of("小兰", "[图片]", "1", "删除"), without(texts(row(0)), 2));
        assertEquals(List.of("小红", "[语音]", "2", "删除"), without(texts(row(1)), 2));

        // Pinning the second row moves Red's talk to the top and paints it with gray_db.
        assertEquals(List.of("  消息置顶  ", "消息免打扰"), popup(1, R.id.tv_chat_top));
        waitFor(() -> texts(row(0)).get(0).equals("小红"));
        assertEquals(getColor(R.color.gray_db), ((ColorDrawable) row(0).findViewById(R.id.ll_content).getBackground()).getColor());
        // The pinned row now offers to unpin, and its mute item is clicked.
        assertEquals(List.of("  取消置顶  ", "消息免打扰"), popup(0, R.id.tv_chat_disturb));
        waitFor(() -> chats.list.get(0).getMsgNotify() == 0); // the list reloaded after the change
        // Passing 0 only reads the labels, which now offer to unmute.
        assertEquals(List.of("  取消置顶  ", "解除免打扰"), popup(0, 0));

        swipeLeft(row(1));
        // The swipe leaves the row scrolled by exactly the delete button's width, so the whole
        // button shows.
        assertEquals(row(1).findViewById(R.id.tv_delete).getWidth(), row(1).getScrollX());
        row(1).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> chats.recyclerView.getChildCount() == 1);
        assertEquals("小红", texts(row(0)).get(0));
        row(0).findViewById(R.id.ll_content).performClick();
        // The tap on the remaining row must start ChatActivity with Red's id under "userId".
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(userId(red), open.getLongExtra("userId", 0));
    }

    /** Drags a row 300 px to the left, as a finger would, and lets the menu settle. */
    private void swipeLeft(View row) {
        // The touch starts 20 px in from the right edge, at the row's vertical middle, so it lands
        // inside the row.
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        chats.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, 30 px each, reach x - 300 by 100 ms, matching the up event at 120
        // ms.
        for (int i = 1; i <= 10; i++) chats.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        chats.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        // Idling the main looper for 500 ms lets the menu's settling finish before the scroll
        // offset is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Removes from the given list itself and returns it, so the list passed in must allow removal.
     */
    private static List<String> without(List<String> texts, int index) {
        texts.remove(index);
        return texts;
    }

    /**
     * Resolves the colour with no theme, for comparison with the row background's ColorDrawable.
     */
    private int getColor(int res) {
        return app.getResources().getColor(res, null);
    }
}
