/*
 * Covers the privacy screen and the blacklist it opens. Saving without a login is refused and
 * keeps the screen open. A logged-in user sees the flags set on the server, saves one more, and
 * the server stores it. The blacklist then shows a blocked user who can be removed until the list
 * is empty. A failed load closes the screen without writing the stored flags back.
 */
package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;
import com.teldalia.byelone.me.fragment.FriendFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PrivacySetTest extends AppTest {
    /**
     * Opens a fresh PrivacySet from the application context, so each call gets its own screen.
     */
    private static PrivacySet open() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), PrivacySet.class));
    }

    @Test
    public void privacyLoadsAndSavesTheFlagsAndTheBlacklistUnblocks() throws Exception {
        String me = newUser("13909000001", "隐私甲", 1), other = newUser("13909000002", "隐私乙", 2);
        PrivacySet loggedOut = open();   // no stored token: the backend answers -1 and the screen stays
        loggedOut.tvCommit.performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loggedOut.isFinishing());

        loginAs(me);
        // The server is set up before the screen opens, so the checked car box must come from
        // loading.
        api(me, "user/setPrivacy", "hideCar", 1);
        // Sets a friendShip of 2 toward the second user, whose userId comes from that user's base
        // info.
        api(me, "c/friend/setShip", "friendUserId", api(other, "c/user/userBaseInfo").get("userId"), "friendShip", 2);
        PrivacySet privacy = open();
        assertEquals("隐私设置", privacy.tvTitle.getText().toString());
        waitFor(() -> privacy.cbCar.isChecked());
        assertFalse(privacy.cbIncome.isChecked());
        privacy.cbIncome.setChecked(true);
        privacy.tvCommit.performClick();
        waitFor(privacy::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The read-back key is all lower case, unlike the hideCar key used when setting.
        assertEquals(1, api(me, "user/findUserPrivacy").get("hideincome").getAsInt());

        privacy.findViewById(R.id.mll_blacklist).performClick();
        BlacklistActivity blacklist = launch(shadowOf(privacy).getNextStartedActivity());
        FriendFragment fragment = (FriendFragment) blacklist.getSupportFragmentManager().findFragmentById(R.id.frame_root);
        // The blacklist fragment is created with friendShip 3.
        assertEquals(3, fragment.friendShip);
        waitFor(() -> texts(blacklist.flContent).contains("隐私乙"));
        ViewGroup row = (ViewGroup) fragment.recyclerView.getChildAt(0);
        assertTrue(texts(row).contains("移出黑名单"));
        // The row's delete action removes the user. The fragment then shows its empty view with no
        // items left.
        row.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> fragment.llEmpty.getVisibility() == android.view.View.VISIBLE);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, fragment.adapter.getItemCount());
    }

    @Test
    public void privacyThatFailsToLoadIsNotShownToBeSaved() throws Exception {
        String me = newUser("13923000003", "隐私丙", 1);
        loginAs(me);
        api(me, "user/setPrivacy", "hideCar", 1);
        MyApplication.baseUrl = "http://127.0.0.1:1/";   // the backend can't be reached
        PrivacySet privacy = open();
        // A failed privacy load closes the screen with a toast.
        waitFor(privacy::isFinishing);
        assertEquals("隐私设置加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The car flag set before stays 1 on the server, so nothing was saved from unloaded
        // defaults.
        assertEquals(1, api(me, "user/findUserPrivacy").get("hidecar").getAsInt());
    }
}
