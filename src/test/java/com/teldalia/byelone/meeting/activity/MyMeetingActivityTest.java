/*
 * Covers the user's appointment list. Two bookings are made through the backend; both are paid,
 * but only the newer one is confirmed. They show newest first, and only the confirmed one offers a
 * refund. The newer row opens its order detail, and its refund goes through a bank form that
 * requires a card number and then a bank. A second test points the app at an unreachable address
 * and checks that a failed refresh empties both the rows and the adapter.
 */
package com.teldalia.byelone.meeting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import stubserver.TestBilling;

public class MyMeetingActivityTest extends AppTest {
    /** Through the backend: the user of the token reserves slot (index) of room for tomorrow with the invitee; gives the processId. */
    public static long reserve(String token, long invitee, int roomId, int slot) throws Exception {
        // Tomorrow's local midnight in epoch milliseconds, which queryArrange takes as
        // roomOpenDate.
        long day = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonObject slots = api(token, "c/appoint/queryArrange", "roomId", roomId, "roomOpenDate", day);
        // slot indexes the content array from queryArrange; an index past its end makes Gson's
        // JsonArray.get throw IndexOutOfBoundsException.
        return api(token, "c/appoint/reserve", "arrangeId", slots.getAsJsonArray("content").get(slot).getAsJsonObject().get("arrangeId"),
                "appointUserId", invitee, "appointType", 1).get("processId").getAsLong();
    }

    private static void click(View view) {
        idle();
        view.performClick();
        idle();
    }

    @Test
    public void listsMyAppointmentsOpensAnOrderAndAsksARefundOfAPaidOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = newUser("13909000051", "约会甲", 1), other = newUser("13909000052", "约会乙", 2);
        long otherId = api(other, "c/user/userBaseInfo").get("userId").getAsLong();
        // Room 1 at slot 0 is the older booking; room 2 at slot 2 is the newer one, which is row 0
        // in the list.
        long unpaid = reserve(me, otherId, 1, 0);
        api(me, "c/appoint/pay", "processId", unpaid, "payChannel", 1);
        long latest = reserve(me, otherId, 2, 2);
        api(me, "c/appoint/pay", "processId", latest, "payChannel", 1);
        TestBilling.confirmPayment(server, latest);   // billing is not rebuilt: the test stands in for its confirmation
        loginAs(me);
        MyMeetingActivity meetings = launch(new Intent(app, MyMeetingActivity.class));
        // Two rows are expected; row 0 is latest, row 1 is unpaid.
        waitFor(() -> meetings.recyclerView.getChildCount() == 2);
        View row = meetings.recyclerView.getChildAt(0);
        assertTrue(texts(row).containsAll(List.of("约会乙", "花园茶室  人民公园东门旁", "申请退款")));
        // A booking whose payment was begun but never confirmed offers no refund.
        List<String> unpaidRow = texts(meetings.recyclerView.getChildAt(1));
        assertTrue(unpaidRow.contains("静谧咖啡厅  中山路88号二层") && !unpaidRow.contains("申请退款"));

        click(row);
        // The row click starts the detail screen with latest's processId as an extra; that same
        // intent is then launched.
        Intent toDetail = shadowOf(meetings).getNextStartedActivity();
        assertEquals(latest, toDetail.getLongExtra("processId", 0));
        OrderDetailActivity detail = launch(toDetail);
        waitFor(() -> detail.tvName.getText().length() > 0);
        idle();
        // Height and weight are fixed in the pattern; the age can be any run of digits.
        assertTrue(detail.tvContent.getText().toString().matches("170cm \\| 60kg \\| \\d+岁"));
        assertTrue(texts(detail.llRoot).containsAll(List.of("约会乙", "会议室：花园茶室", "地址：人民公园东门旁", "发起约会")));

        click(row.findViewById(R.id.tv_refund));
        // The refund screen is started for a result, so its intent is taken with
        // getNextStartedActivityForResult.
        BankActivity bank = launch(shadowOf(meetings).getNextStartedActivityForResult().intent);
        assertTrue(texts(bank.flContent).containsAll(List.of("已付金额：100.0", "应退金额--：100.0")));
        click(bank.findViewById(R.id.btn_commit));
        // The form checks the card number first and the bank second, as the two toasts show.
        assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
        bank.editNo.setText("6222020200001234567");
        click(bank.findViewById(R.id.btn_commit));
        assertEquals("尚未选择开户行", ShadowToast.getTextOfLatestToast());
        click(bank.findViewById(R.id.btn_bank));
        Dialog banks = ShadowDialog.getLatestDialog();
        ((ListView) banks.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        click(banks.findViewById(R.id.tv_ok));
        assertEquals("农业银行", bank.tvBank.getText().toString());
        click(bank.findViewById(R.id.btn_commit));
        // The backend takes the refund request; the list's row reloads and offers no second one.
        waitFor(bank::isFinishing);
        waitFor(() -> !texts(meetings.recyclerView.getChildAt(0)).contains("申请退款"));
        assertTrue(api(me, "c/appoint/processDetail", "processId", latest).toString().contains("申请退款"));
    }

    @Test
    public void aFailedRefreshLeavesNoStaleRows() throws Exception {
        String me = newUser("13923000008", "约会丙", 1), other = newUser("13923000009", "约会丁", 2);
        reserve(me, userId(other), 1, 1);
        loginAs(me);
        MyMeetingActivity meetings = launch(new Intent(RuntimeEnvironment.getApplication(), MyMeetingActivity.class));
        waitFor(() -> meetings.recyclerView.getChildCount() == 1);
        // baseUrl is a static field and this test does not restore it; port 1 on localhost
        // normally refuses connections.
        MyApplication.baseUrl = "http://127.0.0.1:1/";   // the refresh's request fails
        meetings.smartRefreshLayout.autoRefresh();
        settleReplies();
        waitFor(() -> meetings.recyclerView.getChildCount() == 0);
        // The adapter's count is checked as well as the recycler's children, so the old data must
        // be cleared and not only its views.
        assertEquals(0, meetings.adapter.getItemCount());
    }
}
