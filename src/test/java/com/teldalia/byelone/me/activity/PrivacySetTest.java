package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.me.fragment.FriendFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PrivacySetTest extends AppTest {
    /** PrivacySet and the blacklist's FriendFragment call bare RxHttp: no token goes out, so the backend answers code -1. */
    @Test
    public void privacyAndBlacklistAskWithoutATokenAndShowNothingOfTheUsersOwn() throws Exception {
        String me = newUser("13909000001", "隐私甲", 1), other = newUser("13909000002", "隐私乙", 2);
        loginAs(me);
        api(me, "user/setPrivacy", "hideCar", 1);
        api(me, "c/friend/setShip", "friendUserId", api(other, "c/user/userBaseInfo").get("userId"), "friendShip", 2);

        PrivacySet privacy = launch(new Intent(RuntimeEnvironment.getApplication(), PrivacySet.class));
        assertEquals("隐私设置", privacy.tvTitle.getText().toString());
        privacy.cbIncome.setChecked(true);
        privacy.tvCommit.performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(privacy.isFinishing());
        assertFalse(privacy.cbCar.isChecked());
        assertEquals(0, api(me, "user/findUserPrivacy").get("hideincome").getAsInt());

        idle();
        privacy.findViewById(R.id.mll_blacklist).performClick();
        BlacklistActivity blacklist = launch(shadowOf(privacy).getNextStartedActivity());
        FriendFragment fragment = (FriendFragment) blacklist.getSupportFragmentManager().findFragmentById(R.id.frame_root);
        assertEquals(3, fragment.friendShip);
        settleReplies();
        assertEquals(0, fragment.adapter.getItemCount());
        assertTrue(texts(blacklist.flContent).isEmpty());
    }
}
