package com.teldalia.byelone.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.main.activity.VIPActivity;
import com.teldalia.byelone.main.fragment.ChatFragment;
import com.teldalia.byelone.uitls.SP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class FriendListActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ChatFragment chat;

    /**
     * Taps an entry in the chat tab and launches the activity it started; the queued intent is
     * taken off the queue so the next open() finds its own.
     */
    private FriendListActivity open(int row) throws Exception {
        chat.getView().findViewById(row).performClick();
        idle();
        FriendListActivity list = launch(shadowOf(app).getNextStartedActivity());
        idle();
        return list;
    }

    /** Slides a row left to show its menu, as a finger would. */
    private static void swipe(FriendListActivity list, View row) {
        // Presses 10 px from the right edge at the row's vertical middle, so the touch lands
        // inside that row.
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves, 20 ms apart, of 60 px each, give 300 px of leftward travel; the release at
        // 120 ms is at x − 300.
        for (int i = 1; i <= 5; i++)
            list.slide.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        list.slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        // Advances the main looper by 300 ms so that anything the release scheduled runs before
        // the menu button is tapped.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void relationshipListsAndTheSwipeMenu() throws Exception {
        String me = newUser("15505015000", "Me15", 1);
        long meId = api(me, "c/user/userBaseInfo").get("userId").getAsLong();
        String[] others = new String[5];
        long[] ids = new long[5];
        for (int i = 0; i < 5; i++) {
            others[i] = newUser("1550501500" + (i + 1), "U15-" + (i + 1), 2);
            ids[i] = api(others[i], "c/user/userBaseInfo").get("userId").getAsLong();
        }
        api(me, "c/friend/setShip", "friendUserId", ids[0], "friendShip", 1);
        api(me, "c/friend/setShip", "friendUserId", ids[1], "friendShip", 1);
        api(me, "c/friend/setShip", "friendUserId", ids[2], "friendShip", 2);
        api(others[3], "c/friend/setShip", "friendUserId", meId, "friendShip", 1);
        api(others[4], "c/gc/searchDetail", "searchUserId", meId);
        loginAs(me);
        MainActivity main = launch(new Intent(app, MainActivity.class));
        main.findViewById(R.id.btn_chat).performClick();
        idle();
        chat = (ChatFragment) main.adapter.getItem(2);

        FriendListActivity liked = open(R.id.ll_my_liked);
        waitFor(() -> liked.slide.getChildCount() == 2);
        assertEquals("我喜欢的", liked.tvTitle.getText().toString());
        // Both liked users appear along with the row's menu label; after the first row is removed,
        // U15-1 remains.
        assertTrue(texts(liked.slide).containsAll(List.of("U15-2", "U15-1", "取消喜欢")));
        View row = liked.slide.getChildAt(0);
        swipe(liked, row);
        row.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> liked.slide.getChildCount() == 1);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("U15-1"), texts(liked.slide).subList(0, 1));

        FriendListActivity blacklist = open(R.id.ll_blacklist);
        waitFor(() -> blacklist.slide.getChildCount() == 1);
        assertEquals(List.of("U15-3"), texts(blacklist.slide).subList(0, 1));
        assertTrue(texts(blacklist.slide).contains("移出黑名单"));
        // The menu button is tapped without a swipe, which shows that the tap works without
        // sliding the row open first.
        blacklist.slide.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> blacklist.slide.getChildCount() == 0);

        // Who likes me and my visitors are for VIP members: a non-VIP sees the gate, with the visitor counts.
        FriendListActivity likesMe = open(R.id.ll_likeForMe);
        // For a non-VIP user, the list's refresh layout is hidden and the gate takes its place.
        assertEquals(View.GONE, likesMe.smartRefreshLayout.getVisibility());
        assertEquals(List.of("想查看所有喜欢我的，需要开通VIP套餐！", "开通VIP"), texts(likesMe.llNoVip));
        FriendListActivity visitors = open(R.id.ll_lastList);
        // The count of 1 comes from the single searchDetail call made by user 5.
        waitFor(() -> visitors.tvDec.getText().toString().equals("共有1位用户查看了您,其中有1为是高活跃度用户!\n想查看所有最近访客,需要开通VIP套餐!"));
        visitors.btnCommit.performClick();
        assertEquals(VIPActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private FriendListActivity list(int type) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        FriendListActivity list = launch(new Intent(app, FriendListActivity.class).putExtra("bundle", bundle));
        idle();
        return list;
    }

    @Test
    public void aListOpensBeforeTheUserInfoIsStoredAndAFailedRefreshShowsNoStaleRows() throws Exception {
        String me = newUser("15505015100", "Me15b", 1), other = newUser("15505015101", "U15b", 2);
        // Logged in, but the profile (userBaseInfo) not stored yet: the non-VIP gate shows.
        SP.Instance().putString(SP.PPU, me);
        SP.Instance().putBoolean(SP.IS_LOGIN, true);
        assertEquals(View.VISIBLE, list(4).llNoVip.getVisibility());

        api(me, "c/friend/setShip", "friendUserId", userId(other), "friendShip", 1);
        loginAs(me);
        FriendListActivity liked = list(1);
        waitFor(() -> liked.slide.getChildCount() == 1);
        // Clearing the active network makes the refresh fail, and the rows loaded earlier must go
        // rather than stay stale.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        liked.smartRefreshLayout.autoRefresh();
        idle();
        assertEquals(0, liked.slide.getChildCount());
    }
}
