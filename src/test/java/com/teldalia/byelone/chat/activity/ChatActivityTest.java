/*
 * Exercises the chat screen against the server replacement. It covers paging through history with
 * acknowledgements, live messages and gifts, sending text with emoji along with refused sends,
 * withdrawing or deleting messages, and keeping panel state across recreation. Every test creates
 * two users, has the partner act through api(), and opens the chat the way the app does through
 * openChat. Steps the server handles on another thread, or that the app handles asynchronously,
 * are awaited with waitFor before anything is asserted about them. idle() drains the main looper
 * so that list rows are bound before their texts are read.
 */
package com.teldalia.byelone.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.fragment.EmojiFragment;
import com.teldalia.byelone.main.fragment.ChatFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ChatActivityTest extends ChatScreen {
    /**
     * Returns the bottom child of the message list. This is the newest message only while the list
     * is scrolled to the end.
     */
    private static View last(ChatActivity chat) {
        return chat.recyclerView.getChildAt(chat.recyclerView.getChildCount() - 1);
    }

    @Test
    public void historyPagesAcksAndLiveMessagesArrive() throws Exception {
        String me = newUser("13600060101", "阿明", 1), red = newUser("13600060102", "小红", 2);
        long meId = userId(me);
        // Twelve messages give one full first page of ten plus two older ones left over for the
        // next pull.
        for (int i = 1; i <= 12; i++) api(red, "c/im/sendMsg", "toId", meId, "msgShowType", 1, "value", "第" + i + "条");
        ChatActivity chat = openChat(me, true);
        ChatFragment talks = (ChatFragment) main.adapter.getItem(2);
        assertEquals("小红", chat.tvTitleChat.getText().toString());
        assertEquals(10, chat.chatAdapter.getItemCount());
        assertEquals(List.of("刚刚", "第12条"), texts(last(chat)));
        // The page was acknowledged: the talk list reloads without the unread count.
        waitFor(() -> texts(talks.recyclerView.getChildAt(0)).size() == 4);
        assertEquals(List.of("小红", "第12条"), texts(talks.recyclerView.getChildAt(0)).subList(0, 2));

        // autoRefresh pulls the older page, which brings the list to 12 items, with the first
        // message at index 0.
        chat.smartRefreshLayout.autoRefresh();
        waitFor(() -> chat.chatAdapter.getItemCount() == 12);
        assertEquals("第1条", chat.list.get(0).textContent.value);
        // A third pull finds nothing older, so only the toast appears.
        chat.smartRefreshLayout.autoRefresh();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        api(red, "c/im/sendMsg", "toId", meId, "msgShowType", 1, "value", "在吗");
        waitFor(() -> chat.chatAdapter.getItemCount() == 13);
        idle();
        assertEquals(List.of("刚刚", "在吗"), texts(last(chat)));
        // The partner signs in for gifts before giving, so she has a balance from which to give 3.
        api(red, "c/gift/sign");
        api(red, "c/gift/giving", "transUserId", meId, "giftAmount", 3);
        waitFor(() -> chat.chatAdapter.getItemCount() == 14);
        idle();
        assertEquals(List.of("小红", "送给您3个贝壳~"), texts(last(chat)));
        // Read at once (acknowledged over the socket, which the server takes on its own thread): the pulled list shows no unread count.
        waitFor(() -> server.unread(meId) == 0);
        talks.smartRefreshLayout.autoRefresh();
        waitFor(() -> texts(talks.recyclerView.getChildAt(0)).size() == 4 && texts(talks.recyclerView.getChildAt(0)).get(1).equals("[礼物]"));
    }

    @Test
    public void textWithEmojiIsSentAndEmptyOrRefusedTextIsNot() throws Exception {
        String me = newUser("13600060103", "阿明", 1), red = newUser("13600060104", "小红", 2);
        api(red, "c/im/sendMsg", "toId", userId(me), "msgShowType", 1, "value", "你好");
        ChatActivity chat = openChat(me, false);
        // Whitespace-only text leaves the send button visible, but tapping it adds nothing; the
        // list keeps its single received message.
        chat.edit.setText("   ");
        assertEquals(View.VISIBLE, chat.tvSend.getVisibility());
        chat.tvSend.performClick();
        idle();
        assertEquals(1, chat.list.size());

        chat.edit.setText("晚上好");
        chat.findViewById(R.id.iv_emoji).performClick();
        idle();
        GridView emoji = ((EmojiFragment) chat.fragmentAdapter.getItem(2)).gridView;
        // The emoji panel shows 8 cells; the cell at index 1 appends its tag to whatever is
        // already typed.
        assertEquals(8, emoji.getChildCount());
        emoji.getChildAt(1).performClick();
        assertEquals("晚上好[大笑]", chat.edit.getText().toString());
        chat.tvSend.performClick();
        waitFor(() -> chat.list.size() == 2);
        idle();
        TextView bubble = last(chat).findViewById(R.id.tv_me_content);
        assertEquals("晚上好[大笑]", bubble.getText().toString());
        // The tag stays in the text but is drawn through exactly one ImageSpan.
        assertEquals(1, ((Spanned) bubble.getText()).getSpans(0, bubble.length(), ImageSpan.class).length);
        // A successful send clears the input.
        assertEquals("", chat.edit.getText().toString());

        // The partner blocked me: the server refuses, and the app says why.
        api(red, "c/friend/setShip", "friendUserId", userId(me), "friendShip", 2);
        chat.edit.setText("还在吗");
        idle();
        chat.tvSend.performClick();
        waitFor(() -> "无法给对方发送消息".equals(ShadowToast.getTextOfLatestToast()));
        // The refused text is not added, so the list keeps its two messages.
        assertEquals(2, chat.list.size());
    }

    @Test
    public void myNewMessageIsWithdrawnAnOldOneDeletedAndThePartnersWithdrawalShows() throws Exception {
        String me = newUser("13600060105", "阿明", 1), red = newUser("13600060106", "小红", 2);
        long meId = userId(me), redId = userId(red);
        api(me, "c/im/sendMsg", "toId", redId, "msgShowType", 1, "value", "旧消息");
        // This ages the first message by three minutes (3 × 60 × 1000 = 180000 ms), so its
        // long-press offers deletion, while the message sent afterwards can still be withdrawn.
        server.ageMessages(3 * 60 * 1000);
        api(me, "c/im/sendMsg", "toId", redId, "msgShowType", 1, "value", "说错了");
        // Her message id is kept so she can withdraw this exact message at the end.
        String hers = api(red, "c/im/sendMsg", "toId", meId, "msgShowType", 1, "value", "她的话").get("msgId").getAsString();
        ChatActivity chat = openChat(me, true);
        // Rows run oldest first: 0 is my old message, 1 is my new one, 2 is hers.
        assertEquals(3, chat.recyclerView.getChildCount());

        // Hers is new too, but only its sender can withdraw it: I am offered to delete it.
        chat.recyclerView.getChildAt(2).findViewById(R.id.tv_me_content).performLongClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否要删除此条消息？", shadowOf(ask).getMessage().toString());
        // The negative button dismisses the prompt and leaves her message in place.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        chat.recyclerView.getChildAt(1).findViewById(R.id.tv_me_content).performLongClick();
        // Confirming on my new message withdraws it, and the row becomes a withdrawal notice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(chat.recyclerView.getChildAt(1)).equals(List.of("你撤回了一条消息")));

        chat.recyclerView.getChildAt(0).findViewById(R.id.tv_me_content).performLongClick();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否要删除此条消息？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A deleted message leaves a row with no texts, so the rows after it keep their positions.
        waitFor(() -> texts(chat.recyclerView.getChildAt(0)).isEmpty());

        // Her withdrawal is pushed to me live, and row 2 turns into the notice.
        api(red, "c/im/setMsgStatus", "toId", meId, "msgId", hers, "msgStatus", 2);
        waitFor(() -> texts(chat.recyclerView.getChildAt(2)).equals(List.of("对方撤回了一条消息")));
    }

    @Test
    public void thePanelsKeepTheirPartnerWhenTheScreenIsRecreated() throws Exception {
        String me = newUser("13600060109", "阿明", 1), red = newUser("13600060110", "小红", 2);
        long redId = userId(red);
        loginAs(me);
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("userId", redId).putExtra("userName", "小红")).setup();
        screen.get().findViewById(R.id.iv_more).performClick();
        idle();
        // Recreation destroys and rebuilds the activity; the panels restored with it must still
        // know the partner's id.
        screen.recreate();
        ChatActivity chat = screen.get();
        chat.findViewById(R.id.iv_more).performClick();
        idle();
        GridView grid = chat.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Panel entry 2 starts an activity for a result; it must carry the partner's id as
        // "userId", which defaults to 0 if missing.
        assertEquals(redId, shadowOf(chat).getNextStartedActivityForResult().intent.getLongExtra("userId", 0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        // Cancel must bring the pager back to its first page after entry 0 was chosen.
        chat.findViewById(R.id.tv_cancel).performClick();
        assertEquals(0, chat.viewPager.getCurrentItem());
    }

    @Test
    public void reportingFromTheTopRightNeedsText() throws Exception {
        String me = newUser("13600060107", "阿明", 1), red = newUser("13600060108", "小红", 2);
        api(red, "c/im/sendMsg", "toId", userId(me), "msgShowType", 1, "value", "你好");
        ChatActivity chat = openChat(me, false);
        chat.tvRightChat.performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with the box empty is refused with a toast, and the dialog stays open for the
        // second try.
        dialog.findViewById(R.id.tv_submit).performClick();
        idle();
        assertEquals("您还未输入反馈信息", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit)).setText("发广告");
        dialog.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dialog.isShowing());
        // The report is about the chat partner.
        assertTrue(server.feedback().contains(userId(me) + " (type 1, about " + userId(red) + "): 发广告"));
    }
}
