/*
 * Checks IncomeActivity's two IncomeFragment pages, shells on tab 0 and pearls on tab 1, against
 * sign-ins and gifts made through the API. It also checks their paging: a short last page stops
 * further loads, and two load-more calls in a row add the next page only once.
 */
package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.me.fragment.IncomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class IncomeActivityTest extends AppTest {
    /** The rows of the fragment's list as shown, without their times: name, amount and balance. */
    static List<String> rows(IncomeFragment page) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            List<String> row = texts(page.recyclerView.getChildAt(i));
            // Texts starting with four digits and a dash are dates and are dropped, so rows
            // compare without times.
            row.removeIf(s -> s.matches("\\d{4}-.*"));
            out.add(String.join(" ", row));
        }
        return out;
    }

    @Test
    public void pearlAndShellHistoriesShowSignInAndGiftsUnderTheirKind() throws Exception {
        String man = newUser("13800000411", "Ian", 1), woman = newUser("13800000412", "Joy", 2);
        // User ids are needed as transUserId for the gifts.
        String womanId = api(woman, "c/user/userBaseInfo").get("userId").getAsString(), manId = api(man, "c/user/userBaseInfo").get("userId").getAsString();
        api(man, "c/gift/sign");
        api(woman, "c/gift/sign");
        api(woman, "c/gift/giving", "transUserId", manId, "giftAmount", 3);
        api(man, "c/gift/giving", "transUserId", womanId, "giftAmount", 2);
        MainActivity main = meTab(man);
        // The history opens only after the me tab shows Ian's 3 shells.
        waitFor(() -> texts(main.findViewById(R.id.ll_shell)).contains("3"));
        IncomeActivity income = clickTo(main.findViewById(R.id.ll_pearl));
        assertTrue(income.tabLayout.getTabAt(0).getText().toString().contains("贝壳"));
        assertTrue(income.tabLayout.getTabAt(1).getText().toString().contains("珍珠"));
        List<IncomeFragment> pages = new ArrayList<>();
        for (Fragment f : income.getSupportFragmentManager().getFragments()) pages.add((IncomeFragment) f);
        waitFor(() -> pages.get(0).list.size() + pages.get(1).list.size() == 3);
        // Showing the second tab gets its rows laid out, since rows reads only views on screen.
        income.viewPager.setCurrentItem(1);
        idle();
        // Shells received from Joy; pearls from the sign-in, then given to Joy (latest first).
        assertEquals(1, pages.get(0).type);
        assertEquals(List.of("Joy +3 余额：3"), rows(pages.get(0)));
        // Worked numbers: the sign-in gave +5 pearls, balance 5, and giving 2 to Joy left 5 - 2 =
        // 3.
        assertEquals(List.of("Joy -2 余额：3", "+5 余额：5"), rows(pages.get(1)));
        // A short page was the last one: pulling up for more asks nothing.
        pages.get(1).smartRefreshLayout.autoLoadMore();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoQuickLoadMoresAddTheNextPageOnce() throws Exception {
        String man = newUser("13923000002", "Kim", 1), manId = String.valueOf(userId(man));
        // Five senders, each signing in and then giving 1 five times: 5 × 5 = 25 gifts.
        for (int w = 0; w < 5; w++) {   // 25 shells received, five from each
            String woman = newUser("1392300001" + w, "W" + w, 2);
            api(woman, "c/gift/sign");
            for (int i = 0; i < 5; i++) api(woman, "c/gift/giving", "transUserId", manId, "giftAmount", 1);
        }
        IncomeActivity income = clickTo(meTab(man).findViewById(R.id.ll_pearl));
        IncomeFragment shells = (IncomeFragment) income.getSupportFragmentManager().getFragments().get(0);
        // The first page is full, so more pages may follow.
        waitFor(() -> shells.list.size() == IncomeFragment.PAGE_SIZE);
        shells.smartRefreshLayout.autoLoadMore();
        shells.smartRefreshLayout.autoLoadMore();
        waitFor(() -> shells.list.size() >= 25);
        settleReplies();
        // Exactly 25 after the wait: a second page added twice would go past it.
        assertEquals(25, shells.list.size());
    }
}
