/*
 * Checks the daily sign-in dialog on the Me tab. It covers the seven-day grid, today's reward, a
 * rebound cell losing today's highlight, and a first claim that switches to the result view and
 * sets the pearl count. A second claim on the same day is refused. A second test reads
 * AccountManager's gift names with no user stored.
 */
package com.teldalia.byelone.weidgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.main.fragment.MeFragment;
import com.teldalia.byelone.uitls.AccountManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignDialogTest extends AppTest {
    @Test
    public void dailySignInAddsTodaysPearlsOnceADay() throws Exception {
        MainActivity main = meTab(newUser("13800000401", "Hal", 1));
        // Item 3 of the main adapter must be the MeFragment; the cast fails otherwise.
        MeFragment me = (MeFragment) main.adapter.getItem(3);
        waitFor(() -> me.signBean != null);
        main.findViewById(R.id.iv_sign).performClick();
        idle();
        View sheet = me.signDialog.dialog.findViewById(R.id.ll_start);
        GridView grid = sheet.findViewById(R.id.grid_view);
        assertEquals(7, grid.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh cell for day 7, at position 6.
        View day7 = grid.getAdapter().getView(6, null, grid);
        assertEquals("第7天", ((TextView) day7.findViewById(R.id.tv_day)).getText().toString());
        assertEquals("珍珠x20", ((TextView) day7.findViewById(R.id.tv_num)).getText().toString());
        // +5 matches the amount the claim below adds, since tvNumPearl later reads 5.
        assertEquals("+5", me.signDialog.tvSignNum.getText().toString());
        // A cell rebound for another day loses the highlight of today's.
        View day1 = grid.getAdapter().getView(0, null, grid);
        // With today moved to position 1, position 0 is rebound onto its old view and must show
        // grey 0xFF888888.
        me.signDialog.adapter.setSignIndex(1);
        grid.getAdapter().getView(0, day1, grid);
        assertEquals(0xFF888888, ((TextView) day1.findViewById(R.id.tv_day)).getCurrentTextColor());
        // Restores position 0 as today before the claim.
        me.signDialog.adapter.setSignIndex(0);

        sheet.findViewById(R.id.btn_get).performClick();
        waitFor(() -> me.signDialog.reBottom.getVisibility() == View.VISIBLE);
        // After a claim, the start sheet is GONE while reBottom is VISIBLE.
        assertEquals(View.GONE, sheet.getVisibility());
        waitFor(() -> me.tvNumPearl.getText().toString().equals("5"));

        // A second claim on the same day: the server refuses, the dialog shows its message.
        idle();
        // The same sheet view is clicked again after reopening, so the dialog reuses its views.
        main.findViewById(R.id.iv_sign).performClick();
        idle();
        sheet.findViewById(R.id.btn_get).performClick();
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(me.signDialog.dialog.isShowing());
    }

    @Test
    public void giftNamesBeforeAnyUserInfoIsStored() {
        // As before login or after logout: the names of an unset gender.
        assertEquals("贝壳", AccountManager.getSignGiftName());
        assertEquals("贝壳", AccountManager.getReceivedGiftName());
    }
}
