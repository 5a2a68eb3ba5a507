/*
 * Exercises booking a room for another user. A room, a date and a time slot are chosen in that
 * order, then the screen moves on to payment, and a test-built WeChat answer with errCode 0 closes
 * both screens. A second test shows that a slot chosen under one room is not reserved after the
 * room changes. A third drives DialogTime directly. The tests rely on the backend offering two
 * rooms, the second named 花园茶室, with three slots the next day.
 */
package com.teldalia.byelone.meeting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.PayCommonActivity;
import com.teldalia.byelone.meeting.bean.RoomMeetBean;
import com.teldalia.byelone.weidgt.DialogTime;
import com.teldalia.byelone.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

public class BookRoomActivityTest extends AppTest {
    /**
     * Wrapping performClick in idle() calls lets the caller assert straight after the click.
     */
    private static void click(View view) {
        idle();
        view.performClick();
        idle();
    }

    /**
     * Depth-first search returning the first view of the given type, the root included, or null
     * when there is none. In the date dialog, the first Button in the view tree is the one clicked
     * to confirm.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void picksRoomDateAndSlotReservesAndPaysUnpaidUnlessWeChatAnswersPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = newUser("13909000041", "订房甲", 1), other = newUser("13909000042", "订房乙", 2);
        loginAs(me);
        long otherId = api(other, "c/user/userBaseInfo").get("userId").getAsLong();
        BookRoomActivity book = launch(new Intent(app, BookRoomActivity.class).putExtra("userId", otherId));
        // roomList fills after launch, so both rooms are awaited before any picker opens.
        waitFor(() -> book.roomList.size() == 2);
        click(book.tvTime);
        // Time is refused first for the missing room and then for the missing date, which shows
        // the order in which the screen checks its inputs.
        assertEquals("未选择房间", ShadowToast.getTextOfLatestToast());

        click(book.tvPoint);
        // Position 1 is the second room; tv_ok confirms it, after which its name shows in the
        // field.
        book.dialogPoint.listView.performItemClick(null, 1, 1);
        click(book.dialogPoint.dialog.findViewById(R.id.tv_ok));
        assertEquals("花园茶室", book.tvPoint.tvContent.getText().toString());
        click(book.tvTime);
        assertEquals("未选择日期", ShadowToast.getTextOfLatestToast());

        click(book.tvDate);
        LocalDate day = LocalDate.now().plusDays(1);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // DatePicker months are zero-based while java.time's are not: April is 4 from
        // getMonthValue() and 3 for updateDate.
        find(picker, DatePicker.class).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(find(picker, Button.class));
        // The field shows LocalDate.toString's ISO yyyy-MM-dd form.
        assertEquals(day.toString(), book.tvDate.tvContent.getText().toString());

        click(book.findViewById(R.id.btn_commit));   // no slot yet: nothing happens
        click(book.tvTime);
        waitFor(() -> book.dialogTime != null);
        // The toast reads 3, the same number as the time grid's items.
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        assertEquals(3, book.dialogTime.gridView.getAdapter().getCount());
        // Position 1 of the three slots shows as 14:00-16:00.
        book.dialogTime.gridView.performItemClick(null, 1, 1);
        click(book.dialogTime.dialog.findViewById(R.id.tv_ok));
        assertEquals("14:00-16:00", book.tvTime.tvContent.getText().toString());
        // The summary joins room, date and slot with semicolons after the 已选择： prefix.
        assertEquals("已选择：花园茶室;" + day + ";14:00-16:00", book.tvSelected.getText().toString());

        // No activity has been started before the commit, so the one peeked after it can only come
        // from the commit.
        assertNull(shadowOf(app).peekNextStartedActivity());
        click(book.findViewById(R.id.btn_commit));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(app).getNextStartedActivity();
        assertEquals(PayCommonActivity.class.getName(), toPay.getComponent().getClassName());
        PayCommonActivity pay = launch(toPay);
        // BookRoomActivity passes only payInfo: no description, no amount.
        assertTrue(texts(pay.findViewById(R.id.tv_price).getRootView()).containsAll(List.of("￥null", "支付：null￥")));
        click(pay.findViewById(R.id.btn_commit));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The activity started by the pay commit is launched as is; its result is the failure
        // toast, and neither screen finishes.
        launch(shadowOf(app).getNextStartedActivity());
        assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing() || book.isFinishing());

        // Paid: only this test's own answer from WeChat (errCode 0) closes the pay screen and the booking.
        launch(new Intent(app, WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0));
        idle();
        assertTrue(pay.isFinishing() && book.isFinishing());
    }

    @Test
    public void aSlotPickedBeforeTheRoomChangedIsNotReserved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = newUser("13923000006", "订房丙", 1), other = newUser("13923000007", "订房丁", 2);
        loginAs(me);
        BookRoomActivity book = launch(new Intent(app, BookRoomActivity.class).putExtra("userId", userId(other)));
        waitFor(() -> book.roomList.size() == 2);
        click(book.tvPoint);
        book.dialogPoint.listView.performItemClick(null, 1, 1);
        click(book.dialogPoint.dialog.findViewById(R.id.tv_ok));
        click(book.tvDate);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LocalDate day = LocalDate.now().plusDays(1);
        find(picker, DatePicker.class).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(find(picker, Button.class));
        click(book.tvTime);
        waitFor(() -> book.dialogTime != null);
        // Slot at position 1 of the room at position 1, the same choice as in the first test.
        book.dialogTime.gridView.performItemClick(null, 1, 1);
        click(book.dialogTime.dialog.findViewById(R.id.tv_ok));

        click(book.tvPoint);   // another room, and commit without asking its slots
        book.dialogPoint.listView.performItemClick(null, 0, 0);
        click(book.dialogPoint.dialog.findViewById(R.id.tv_ok));
        click(book.findViewById(R.id.btn_commit));
        // Neither a started activity nor a process in the backend's list is left, so the commit
        // neither opened payment nor reserved.
        settleReplies();
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(0, api(me, "c/appoint/processList").getAsJsonArray("processList").size());
    }

    /**
     * A RoomMeetBean with only arrangeId set, which is all the third test reads back.
     */
    private static RoomMeetBean slot(long arrangeId) {
        RoomMeetBean slot = new RoomMeetBean();
        slot.arrangeId = arrangeId;
        return slot;
    }

    @Test
    public void theTimeDialogShowsAndPicksFromTheListItWasLastGiven() throws Exception {
        loginAs(newUser("13909000043", "订房丙", 1));
        BookRoomActivity book = launch(new Intent(RuntimeEnvironment.getApplication(), BookRoomActivity.class).putExtra("userId", 1L));
        DialogTime time = new DialogTime(book);
        // The first list holds one slot; cancel closes that dialog before the second setData.
        time.setData("选择时间", "", null, book.tvTime, List.of(slot(1))).show();
        click(time.dialog.findViewById(R.id.tv_cancel));
        time.setData("选择时间", "", null, book.tvTime, List.of(slot(2), slot(3))).show();
        // A count of 2 shows the grid took the second list, not the first.
        assertEquals(2, time.gridView.getAdapter().getCount());
        time.gridView.performItemClick(null, 0, 0);
        // Position 0 of the second list is slot(2), so the id is 2, not the 1 from the earlier
        // list.
        assertEquals(2, time.getArrangeId());
    }
}
