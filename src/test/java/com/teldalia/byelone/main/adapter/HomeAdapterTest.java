/*
 * Drives the moments list rows end to end. Ann and Bob are created and seeded through the backend
 * API, then Ann's three moment tabs are opened. Taps on a row's comment, reply, like and delete
 * controls are followed through the dialogs they open, to the toasts and the refreshed rows. The
 * helpers send and confirm act on whatever dialog Robolectric saw last, so each is called only
 * after a tap and an idle that opened that dialog. Row positions follow the feed order: the later
 * moment, Ann's, is row 0 and Bob's is row 1.
 */
package com.teldalia.byelone.main.adapter;

import static com.teldalia.byelone.main.fragment.MomentFragmentTest.openMoments;
import static com.teldalia.byelone.main.fragment.MomentFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.fragment.MomentFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HomeAdapterTest extends AppTest {
    /** Sends the text in the ReplyDialog a row opened; gives the toast. */
    private static String send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        // Clearing the last toast first makes the wait below end only on the toast this click
        // produces, not on one left from an earlier send.
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_send).performClick();
        // The send is answered asynchronously, so the toast is polled rather than read right after
        // the click.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Confirms the SimpleDialog a row opened, showing the question. */
    private static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the question first ties the click to the expected dialog, since deleting a
        // comment and deleting a moment ask different questions.
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        idle();
        dialog.findViewById(R.id.tv_commit).performClick();
    }

    /**
     * Reads the reply lines shown under a row, each as "name：text" or "name 回复 name：text", as the
     * assertions below expect.
     */
    private static List<String> replies(MomentFragment tab, int position) {
        return texts(row(tab, position).llReply);
    }

    @Test
    public void commentOnAMomentAndReplyToACommentRefreshTheRow() throws Exception {
        String ann = newUser("13707000321", "Ann", 2), bob = newUser("13707000322", "Bob", 1);
        api(bob, "c/moment/publishV2", "type", 0, "content", "bob's day");
        long mine = api(ann, "c/moment/publishV2", "type", 0, "content", "ann's day").get("momentId").getAsLong();
        api(bob, "c/moment/reply", "momentId", mine, "replyContent", "nice", "replyType", 1);
        MomentFragment[] tabs = openMoments(ann);
        MomentFragment life = tabs[0];
        // Bob's comment on Ann's moment was made through the API before the screen opened, so it
        // is already in row 0 of the first page.
        assertEquals(List.of("Bob：nice"), replies(life, 0));

        // Row 1 is Bob's moment, and its comment control opens the reply dialog with the plain
        // comment hint.
        row(life, 1).tvComment.performClick();
        idle();
        assertEquals("评论", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).getHint().toString());
        // An empty text only gets a refusal toast; the next send on the latest dialog then goes
        // through.
        assertEquals("输入内容不能为空", send(""));
        assertEquals("评论成功", send("hi bob"));
        waitFor(() -> replies(life, 1).equals(List.of("Ann：hi bob")));

        // Tapping an existing reply line, here Bob's, opens the dialog as an answer to its author,
        // as the hint shows.
        row(life, 0).llReply.getChildAt(0).performClick();
        idle();
        assertEquals("回复 Bob", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).getHint().toString());
        assertEquals("评论成功", send("thanks"));
        waitFor(() -> replies(life, 0).equals(List.of("Bob：nice", "Ann 回复 Bob：thanks")));
        // The same moment heads my own tab, whose row takes the answer too.
        waitFor(() -> replies(tabs[2], 0).size() == 2);
    }

    @Test
    public void likeAMomentAndDeleteMyCommentAndMyMoment() throws Exception {
        String ann = newUser("13707000331", "Ann", 2), bob = newUser("13707000332", "Bob", 1);
        long bobs = api(bob, "c/moment/publishV2", "type", 0, "content", "bob's day").get("momentId").getAsLong();
        api(ann, "c/moment/publishV2", "type", 0, "content", "ann's day");
        api(ann, "c/moment/reply", "momentId", bobs, "replyContent", "hi", "replyType", 1);
        MomentFragment[] tabs = openMoments(ann);
        MomentFragment life = tabs[0];
        // The wait makes sure Ann's own tab holds her single moment before anything changes, so
        // its later emptying can be observed.
        waitFor(() -> tabs[2].list.size() == 1);

        row(life, 1).tvLike.performClick();
        // After the like, the row shows the new count and Ann among the likers.
        waitFor(() -> texts(row(life, 1).itemView).containsAll(List.of("已赞 1", "Ann")));

        // The only reply line on Bob's row is Ann's own comment, and tapping it asks to delete it
        // rather than opening a reply.
        row(life, 1).llReply.getChildAt(0).performClick();
        idle();
        confirm("确定删除这条评论吗？");
        // With its only comment gone, the row hides its reply area.
        waitFor(() -> row(life, 1).llReply.getVisibility() == View.GONE);

        // Row 0 is Ann's moment, the one row with a delete control.
        row(life, 0).tvDelete.performClick();
        idle();
        confirm("确定删除这条动态吗？");
        // Deleting Ann's only moment empties her own tab and leaves Bob's moment at the head of
        // the feed.
        waitFor(() -> tabs[2].llEmpty.getVisibility() == View.VISIBLE);
        waitFor(() -> !life.list.isEmpty() && "bob's day".equals(life.list.get(0).momentContent));
        assertEquals("bob's day", row(life, 0).tvContent.getText().toString());
        assertEquals(View.GONE, row(life, 0).tvDelete.getVisibility());

        // Bob has deleted his moment meanwhile: the server's refusal shows.
        api(bob, "c/moment/delete", "momentId", bobs);
        row(life, 0).tvLike.performClick();
        waitFor(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused like leaves the count shown at 1.
        assertTrue(texts(row(life, 0).itemView).contains("已赞 1"));
    }
}
