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
    public void threeTabsOfFriendFragmentsOpenAtTheTabOfTheFriendShip() throws Exception {
        loginAs(newUser("13909000011", "好友甲", 1));
        int[][] starts = {{5, 2}, {1, 1}, {2, 0}, {9, 0}};
        for (int[] start : starts) {
            Bundle bundle = new Bundle();
            bundle.putInt("friendShip", start[0]);
            FriendActivity friends = launch(new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class).putExtra("bundle", bundle));
            assertEquals(start[1], friends.viewPager.getCurrentItem());
            assertTrue(texts(friends.tabs).containsAll(List.of("相互点亮", "我点亮的", "点亮我的")));
            for (int tab = 0; tab < 3; tab++)
                assertEquals(new int[]{2, 1, 5}[tab], ((FriendFragment) ((MainPageAdapter) friends.viewPager.getAdapter()).getItem(tab)).friendShip);
        }
        settleReplies();
    }
}
