/*
 * Buys a recommendation slot through the screen reached from the party tab. A slot for tomorrow is
 * chosen, the order opens PayCommonActivity, and the payment result arrives through
 * WXPayEntryActivity. A failed result leaves the payment screen open; a paid one closes it and
 * reloads the list of the user's slots. buyTomorrows sets the mine and mineShows fields the tests
 * check afterwards, so it must run before they are read.
 */
package com.teldalia.byelone.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.MainPageAdapter;
import com.teldalia.byelone.main.fragment.MyRecommendFragment;
import com.teldalia.byelone.main.fragment.PartyFragment;
import com.teldalia.byelone.main.fragment.RecommendFragment;
import com.teldalia.byelone.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The tall screen lets the day lists lay out enough rows for getChildAt to reach the tapped ones,
 * since a ListView has children only for rows on screen.
 */
@Config(qualifiers = "h2400dp")
public class RecommendActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RecommendActivity recommend;
    private MyRecommendFragment mine;
    private List<String> mineShows;

    private RecommendFragment openRecommend(String me) throws Exception {
        loginAs(me);
        // Page 0 of the main screen is the party tab, which holds the link to the recommendation
        // screen.
        PartyFragment party = (PartyFragment) ((MainActivity) launch(new Intent(app, MainActivity.class))).adapter.getItem(0);
        party.getView().findViewById(R.id.tv_recommend).performClick();
        recommend = launch(shadowOf(app).getNextStartedActivity());
        RecommendFragment slots = (RecommendFragment) ((MainPageAdapter) recommend.viewPager.getAdapter()).getItem(0);
        // adapter3 is awaited as the sign the slots have loaded; idle then lets the lists lay out
        // their rows.
        waitFor(() -> slots.adapter3 != null);
        idle();
        return slots;
    }

    private static void tap(ListView day, int row) {
        // Position and id are both the row index; the extra 300 ms of main-looper time lets work
        // posted after the tap run.
        day.performItemClick(day.getChildAt(row), row, row);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Buys one of tomorrow's slots: row 1 is 08:00-10:00, row 2 10:00-12:00. */
    private PayCommonActivity buyTomorrows(RecommendFragment slots, int row) throws Exception {
        tap(slots.listViewTwo, row);
        LocalDate day = LocalDate.now().plusDays(1);
        // Row r covers 6 + 2r to 8 + 2r o'clock; for example, row 2 gives 10:00 to 12:00.
        String from = String.format("%02d:00", 6 + 2 * row), to = String.format("%02d:00", 8 + 2 * row);
        assertEquals("已选：" + day + "  " + from + "-" + to, slots.tvContent.getText().toString());
        slots.getView().findViewById(R.id.btn_commit).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        PayCommonActivity pay = launch(shadowOf(app).getNextStartedActivity());
        // The order title gives the day as MM-dd and only the start hour.
        String order = "推荐位 " + day.format(DateTimeFormatter.ofPattern("MM-dd")) + " " + from;
        // Every text of the payment screen, in order; one slot costs 20.0.
        assertEquals(List.of("支付", order, "￥20.0", "支付方式：微信支付", "支付：20.0￥", "确认支付"), texts(pay.findViewById(R.id.tv_price).getRootView()));
        mine = (MyRecommendFragment) ((MainPageAdapter) recommend.viewPager.getAdapter()).getItem(1);
        // What a row of the user's slots is expected to show: the order title, the price and the
        // full date with both hours.
        mineShows = List.of(order, "￥20.0", day + " " + from + "-" + to);
        return pay;
    }

    @Test
    public void buyASlotTheUnpaidAnswerShowsAFailedPayment() throws Exception {
        RecommendFragment slots = openRecommend(newUser("15505017000", "Me17", 1));
        PayCommonActivity pay = buyTomorrows(slots, 2);
        pay.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The payment answer is an activity the app starts; launching it runs its result handling.
        WXPayEntryActivity answer = launch(shadowOf(app).getNextStartedActivity());
        assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
        assertFalse(pay.isFinishing());
        // Giving up asks first.
        pay.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        idle();
        assertTrue(pay.isFinishing());
        // The order is listed under "我的推荐位" once the list is pulled.
        mine.smartRefreshLayout.autoRefresh();
        waitFor(() -> mine.list.size() == 1);
        idle();
        assertTrue(texts(mine.recyclerView).containsAll(mineShows));
        // Another pull empties the list at once: no row of the old list is left to scroll while the reload runs.
        mine.smartRefreshLayout.autoRefresh();
        // Scrolling with no rows must not fail; the child count of zero shows the list was cleared
        // before the reload answered.
        mine.recyclerView.scrollBy(0, 1);
        assertEquals(0, mine.recyclerView.getChildCount());
        // The reload brings back the same single order.
        waitFor(() -> mine.list.size() == 1);
    }

    @Test
    public void aPaidAnswerClosesThePaymentAndReloadsMySlots() throws Exception {
        RecommendFragment slots = openRecommend(newUser("15505017100", "Me17b", 1));
        slots.getView().findViewById(R.id.btn_commit).performClick();   // nothing chosen: nothing happens
        idle();
        assertNull(shadowOf(app).peekNextStartedActivity());
        idle();
        PayCommonActivity pay = buyTomorrows(slots, 1);
        // errCode 0 marks the payment as done; this alone closes the payment screen and makes the
        // slot list reload.
        launch(new Intent(app, WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0));
        assertTrue(pay.isFinishing());
        // The paid order appears in the list without a pull.
        waitFor(() -> mine.list.size() == 1);
        idle();
        assertTrue(texts(mine.recyclerView).containsAll(mineShows));
    }
}
