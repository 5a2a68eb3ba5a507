/*
 * Robolectric tests of the appointment-invitation card in a chat. A reservation made through the
 * API between two new users appears as the only message in each side's ChatActivity, and only the
 * invitee's card shows the commit button. openCard logs in, opens the chat with a partner and
 * checks the card's title and its invitation sentence, so it can only be called once the
 * reservation exists. Pressing commit opens the deposit dialog, and the server then lists an
 * accept entry in the process's records.
 */
package com.teldalia.byelone.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.activity.ChatActivity;
import com.teldalia.byelone.meeting.activity.MyMeetingActivityTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class AppointCardTest extends AppTest {
    /**
     * Logs in as token and opens the chat with partner, then returns the card inside the first row
     * after checking that it is visible and shows the invitation.
     */
    private static View openCard(String token, long partner) throws Exception {
        loginAs(token);
        ChatActivity chat = launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", partner).putExtra("userName", "").putExtra("picture", ""));
        // Rows arrive asynchronously, so this polls. Expecting exactly one child relies on the
        // reservation being the only message between the two users.
        waitFor(() -> chat.recyclerView.getChildCount() == 1);
        View card = chat.recyclerView.getChildAt(0).findViewById(R.id.card_appoint);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The date is computed when the check runs, so the sentence matches only a reservation for
        // the following day at 19:00.
        assertTrue(texts(card).containsAll(List.of("约会邀请", "卡片甲邀请您于" + java.time.LocalDate.now().plusDays(1) + " 19:00在静谧咖啡厅约会")));
        return card;
    }

    @Test
    public void theInviteeAcceptsTheCardOfAReservationAndIsAskedForTheDeposit() throws Exception {
        String me = newUser("13909000061", "卡片甲", 1), other = newUser("13909000062", "卡片乙", 2);
        long meId = api(me, "c/user/userBaseInfo").get("userId").getAsLong(), otherId = api(other, "c/user/userBaseInfo").get("userId").getAsLong();
        long processId = MyMeetingActivityTest.reserve(me, otherId, 1, 2);

        // The inviter, viewing its own invitation, gets no commit button.
        assertEquals(View.GONE, openCard(me, otherId).findViewById(R.id.tv_commit).getVisibility());
        View commit = openCard(other, meId).findViewById(R.id.tv_commit);
        assertEquals(View.VISIBLE, commit.getVisibility());
        commit.performClick();
        idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of("支付押金", "您需支付押金100元", "以后再说", "去支付")));
        // The server side of the accept is checked through processDetail until the record list
        // contains the accept entry.
        waitFor(() -> {
            try {
                return api(other, "c/appoint/processDetail", "processId", processId).getAsJsonArray("appointRecordList").toString().contains("接受约会");
            } catch (Exception e) {
                // Wrapping the exception in an unchecked AssertionError lets the lambda call api,
                // which throws checked exceptions.
                throw new AssertionError(e);
            }
        });
    }
}
