/*
 * Checks FriendActivity's three FriendFragment tabs. The user lights up two others and a third
 * user lights up the user, then the activity is launched with each friendShip value in starts. It
 * must open at the mapped tab, with tab i holding friendShip 2, 1 and 5. Only for friendShip 1
 * does the loop wait for the names and check the order in the second tab.
 */
package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.main.MainPageAdapter;
import com.teldalia.byelone.me.fragment.FriendFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class FriendActivityTest extends AppTest {
    @Test
    public void threeTabsOfFriendFragmentsOpenAtTheTabOfTheFriendShipAndListTheLikes() throws Exception {
        String me = newUser("13909000011", "好友甲", 1);
        for (String[] u : new String[][]{{"13909000012", "好友乙"}, {"13909000013", "好友丙"}})
            api(me, "c/friend/setShip", "friendUserId", userId(newUser(u[0], u[1], 2)), "friendShip", 1);
        api(newUser("13909000014", "好友丁", 2), "c/friend/setShip", "friendUserId", userId(me), "friendShip", 1);
        loginAs(me);
        // Each pair is the friendShip passed in and the tab index expected; 9 is no tab's value
        // and falls back to tab 0.
        int[][] starts = {{5, 2}, {1, 1}, {2, 0}, {9, 0}};
        for (int[] start : starts) {
            Bundle bundle = new Bundle();
            bundle.putInt("friendShip", start[0]);
            FriendActivity friends = launch(new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class).putExtra("bundle", bundle));
            assertEquals(start[1], friends.viewPager.getCurrentItem());
            assertTrue(texts(friends.tabs).containsAll(List.of("相互点亮", "我点亮的", "点亮我的")));
            for (int tab = 0; tab < 3; tab++)
                assertEquals(new int[]{2, 1, 5}[tab], ((FriendFragment) ((MainPageAdapter) friends.viewPager.getAdapter()).getItem(tab)).friendShip);
            if (start[0] != 1) continue;
            waitFor(() -> texts(friends.viewPager).containsAll(List.of("好友乙", "好友丙", "好友丁")));
            FriendFragment iLike = (FriendFragment) ((MainPageAdapter) friends.viewPager.getAdapter()).getItem(1);
            // Latest first: 好友丙 was lit after 好友乙.
            assertEquals(List.of("好友丙", "好友乙"), List.of(iLike.list.get(0).nickname, iLike.list.get(1).nickname));
        }
        settleReplies();
    }
}
