/*
 * Provides openMoments and row, which HomeAdapterTest also uses, and checks the moments tab. Ann's
 * three tabs show the full feed, the moments she liked, and her own, each paged from the backend.
 * The test seeds four moments of Ann's and one two-picture moment of Bob's that Ann likes. It then
 * checks row contents, paging by pull-up, an empty list during a pull-down refresh, and the
 * big-picture screen that a picture tap opens.
 */
package com.teldalia.byelone.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.main.activity.ShowBigPicActivity;
import com.teldalia.byelone.main.adapter.HomeAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MomentFragmentTest extends AppTest {
    /** Logs in as the token, opens the moments tab and gives its three pages once each has loaded its first page. */
    public static MomentFragment[] openMoments(String token) throws Exception {
        loginAs(token);
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.btn_home).performClick();
        idle();
        // The moments tab is item 1 of MainActivity's adapter, and its ViewPager holds the three
        // tabs.
        MomentAllFragment all = (MomentAllFragment) main.adapter.getItem(1);
        MomentFragment[] tabs = new MomentFragment[3];
        // instantiateItem gives the pager's fragment for each index, including tabs not on screen.
        for (int i = 0; i < 3; i++) tabs[i] = (MomentFragment) all.viewPager.getAdapter().instantiateItem(all.viewPager, i);
        // Only the first tab's load is awaited; callers wait on the other tabs themselves, as the
        // tests do through list sizes.
        waitFor(() -> tabs[0].recyclerView.getChildCount() > 0 || tabs[0].llEmpty.isShown());
        return tabs;
    }

    /** The row on screen at the position. */
    public static HomeAdapter.ViewHolder row(MomentFragment tab, int position) {
        // Scrolling first gets the position laid out, since findViewHolderForAdapterPosition
        // returns null for a position with no view.
        tab.recyclerView.scrollToPosition(position);
        idle();
        return (HomeAdapter.ViewHolder) tab.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void threeTabsPageTheMomentsAndPicturesOpenInTheBigPictureList() throws Exception {
        String ann = newUser("13707000301", "Ann", 2), bob = newUser("13707000302", "Bob", 1);
        for (int i = 1; i <= 4; i++) api(ann, "c/moment/publishV2", "type", 0, "content", "mine " + i);
        String url = server.ossEndpoint() + "/13707000302/moment/";
        long pictures = apiJson(bob, "c/moment/publishV2", "{\"type\":1,\"content\":\"two pictures\",\"momentUrlList\":[{\"momentUrl\":\""
                + url + "a.jpg\",\"width\":40,\"height\":30},{\"momentUrl\":\"" + url + "b.jpg\",\"width\":30,\"height\":40}]}")
                .get("momentId").getAsLong();
        api(ann, "c/moment/like", "momentId", pictures);

        MomentFragment[] tabs = openMoments(ann);
        MomentFragment life = tabs[0], liked = tabs[1], mine = tabs[2];
        // Ann's own tab starts with three of her four moments, and the fourth comes only with the
        // next page.
        waitFor(() -> liked.list.size() == 1 && mine.list.size() == 3);
        assertTrue(texts(row(life, 0).itemView).containsAll(List.of("Bob", "two pictures", "已赞 1", "Ann")));
        assertEquals(View.GONE, row(life, 0).tvDelete.getVisibility());
        // Row 1 is Ann's latest moment, with a delete control and no likes.
        assertTrue(texts(row(life, 1).itemView).containsAll(List.of("Ann", "mine 4", "删除", "赞 0")));
        assertEquals("two pictures", row(liked, 0).tvContent.getText().toString());

        // Pulling up loads the next page, shorter than the page size; one more pull has nothing left.
        assertTrue(mine.smartRefreshLayout.autoLoadMore());
        waitFor(() -> mine.adapter.getItemCount() == 4);
        // Oldest last: row 3 is the first moment Ann published.
        assertEquals("mine 1", row(mine, 3).tvContent.getText().toString());
        mine.smartRefreshLayout.autoLoadMore();
        // The toast is read at once, with no wait, so this second load-more is answered without a
        // request.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // A pull empties the list at once: no row of the old list is left to scroll while the reload runs.
        mine.smartRefreshLayout.autoRefresh();
        // Scrolling while the reload runs must find no stale rows to lay out.
        mine.recyclerView.scrollBy(0, 1);
        assertEquals(0, mine.recyclerView.getChildCount());
        waitFor(() -> mine.adapter.getItemCount() == 3);

        // The second picture opens the big-picture list at its page.
        GridView grid = row(life, 0).gridView;
        assertEquals(2, grid.getChildCount());
        // Position and id 1 select the second picture of the grid.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Application app = RuntimeEnvironment.getApplication();
        // The recorded intent is launched to get the big-picture screen.
        ShowBigPicActivity big = launch(shadowOf(app).getNextStartedActivity());
        // The index reads page 2 of 2, and the pager is on item 1.
        assertEquals("2/2", big.tvIndex.getText().toString());
        assertEquals(1, big.viewPager.getCurrentItem());
        assertEquals(url + "b.jpg", big.picUrl);
        assertFalse(big.discPic.isShown());
    }
}
