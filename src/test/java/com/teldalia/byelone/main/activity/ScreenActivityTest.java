/*
 * Drives the partner filter opened from the party tab. A range bar is dragged and dialogs are
 * answered, and committing the filter reloads the party list with searchType 1. A reset returns it
 * to 0 and to the unfiltered list. openFilter sets the party field that the tests then watch. Each
 * test creates its users and sets their profiles through the server API before the screen opens.
 */
package com.teldalia.byelone.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.bean.PersonBean;
import com.teldalia.byelone.main.fragment.PartyFragment;
import com.teldalia.byelone.uitls.SP;
import com.teldalia.byelone.weidgt.BidirectionalSeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ScreenActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PartyFragment party;

    private ScreenActivity openFilter(String me) throws Exception {
        loginAs(me);
        SP.Instance().putString("userCenter", api(me, "c/user/userCenter").toString());   // as the Me tab caches it
        party = (PartyFragment) ((MainActivity) launch(new Intent(app, MainActivity.class))).adapter.getItem(0);
        waitFor(() -> party.page == 2);   // the first page has come
        party.tvScreen.performClick();
        return launch(shadowOf(app).getNextStartedActivity());
    }

    /** Drags a thumb of the range bar from one fraction of its track to another, as a finger would. */
    private static void drag(BidirectionalSeekBar bar, float from, float to) {
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The usable track leaves the padding out at both ends, so fraction f maps to x = padding
        // + track × f. For example, a 1000-pixel bar with padding 20 puts 0.8 at 20 + 960 × 0.8 =
        // 788.
        float track = bar.getWidth() - 2 * bar.padding;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down lands at the start fraction, then move and up at the end one, each with event time
        // 0 and a fixed y of 50.
        for (int i = 0; i < 3; i++)
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], bar.padding + track * (i == 0 ? from : to), 50, 0));
    }

    @Test
    public void filterByHeightMarriageAndCityReachesTheList() throws Exception {
        String me = newUser("15505012000", "Me12", 1);
        for (int i = 1; i <= 3; i++) {
            String token = newUser("1550501200" + i, "F12-" + i, 2);
            // All three are 185 tall. Users 1 and 2 have marryStatus 2 and user 3 has 1, so only
            // marriage separates them.
            api(token, "c/user/setBaseInfo", "height", 185, "marryStatus", i == 3 ? 1 : 2);
        }
        ScreenActivity screen = openFilter(me);
        // The resulting range shows below as 182,190, which includes the users' height of 185.
        drag(screen.biseekBarHeight, 0, 0.8f);
        screen.tvMarriage.performClick();
        idle();
        Dialog marriage = ShadowDialog.getLatestDialog();
        ListView options = marriage.findViewById(R.id.list_view);
        // Option 1 is the one shown below as 离异.
        options.performItemClick(options.getChildAt(1), 1, 1);
        marriage.findViewById(R.id.tv_ok).performClick();
        idle();
        screen.tvLocation.performClick();
        idle();
        Dialog city = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) city.findViewById(android.R.id.content);
        List<View> buttons = new ArrayList<>();
        // The city dialog's confirm button is found by the platform's OK text; the double cast
        // only lets the list be passed as the ArrayList the method takes.
        root.findViewsWithText((ArrayList<View>) (List<?>) buttons, app.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        idle();
        // Height range, marriage and the city left at its default, each followed by a semicolon.
        assertEquals("已选择：182,190;离异;北京市-北京市;", screen.tvDec.getText().toString());
        screen.tvCommit.performClick();
        idle();
        waitFor(() -> party.searchType == 1 && party.list.size() >= 2);
        List<String> names = new ArrayList<>();
        for (PersonBean p : party.list) names.add(p.getBaseVo().getNickname());
        // The two matching users fill the first two places, and F12-3, with the other marriage
        // status, is left out.
        assertEquals(List.of("F12-2", "F12-1"), names.subList(0, 2));
        assertFalse(names.contains("F12-3"));

        // The filter opens again with the choices kept; "重置" clears them and the list is unfiltered again.
        idle();
        party.tvScreen.performClick();
        ScreenActivity again = launch(shadowOf(app).getNextStartedActivity());
        // The second screen must show the same choice text as the first, so the choices were kept.
        assertEquals(screen.tvDec.getText().toString(), again.tvDec.getText().toString());
        again.tvRight.performClick();
        // Reset asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        waitFor(() -> party.searchType == 0 && party.list.size() >= 3);
        // Without the filter, F12-3, the last user created, leads the list.
        assertEquals("F12-3", party.list.get(0).getBaseVo().getNickname());
    }

    @Test
    public void aTestSwitchNeedsItsTestAndVipFiltersNeedVip() throws Exception {
        String me = newUser("15505012100", "Me12b", 1);
        // The user is given a finished test; the personality switch then turns on, while the
        // expectation switch is refused.
        FriendCenterActivityTest.takeTest(me, 1);
        ScreenActivity screen = openFilter(me);
        screen.checkSex.performClick();
        assertTrue(screen.checkSex.isChecked());
        assertEquals("已选择：性格测试;", screen.tvDec.getText().toString());
        screen.checkWish.performClick();
        assertEquals("您还未完成期望测试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.checkWish.isChecked());
        idle();
        screen.tvIncome.performClick();
        idle();
        // Without VIP the income field opens no dialog, and the VIP check box is disabled.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.checkBoxVip.checkBox.isEnabled());
    }
}
