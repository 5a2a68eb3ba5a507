/*
 * Sends gifts from a user's profile. The profile's gift button opens the gift screen, where the
 * sender picks an amount in a dialog. The screen finishes with result code 102 and the amount as a
 * string. That result is fed back to the profile, which then shows the balance the server holds,
 * as the me tab does. The refused sends covered are an empty amount, an amount larger than the
 * balance, and tapping send while the gift list failed to load. The profile and the intent that
 * opened the gift screen are kept in fields so the result can be returned to the exact request.
 */
package com.teldalia.byelone.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.FriendCenterActivity;
import com.teldalia.byelone.main.fragment.MeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class GiftActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FriendCenterActivity profile;
    private Intent opened;

    /**
     * The wait makes sure the profile has loaded and the send button has its listener; a tap
     * before that would start no activity.
     */
    private GiftActivity giftScreen(String me, long to) throws Exception {
        loginAs(me);
        profile = launch(new Intent(app, FriendCenterActivity.class).putExtra("userId", to));
        // Both conditions are needed: the button must be wired, and the name must be shown.
        waitFor(() -> profile.tvGiftSend.hasOnClickListeners() && profile.tvName.length() > 0);
        profile.tvGiftSend.performClick();
        opened = shadowOf(app).getNextStartedActivity();
        GiftActivity gifts = launch(opened);
        waitFor(() -> gifts.myGridView.getChildCount() == 1);
        return gifts;
    }

    /**
     * Opens the amount dialog, types the amount and commits it, returning the dialog so callers
     * can check what happened.
     */
    private static Dialog send(GiftActivity gifts, String amount) {
        gifts.findViewById(R.id.btn_oper).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText(amount);
        dialog.findViewById(R.id.tv_commit).performClick();
        idle();
        return dialog;
    }

    @Test
    public void sendPearlsFromTheProfile() throws Exception {
        String me = newUser("15505016000", "Me16", 1), b = newUser("15505016001", "B16", 2);
        // Signing in for gifts gives this user 5 pearls, as the me tab shows; after sending 3, the
        // profile and the tab both show 2.
        api(me, "c/gift/sign");
        long bId = api(b, "c/user/userBaseInfo").get("userId").getAsLong();
        MeFragment meTab = (MeFragment) meTab(me).adapter.getItem(3);
        // Reading the balance first shows the tab is loaded, so the later change to 2 comes from
        // the refresh after the gift.
        waitFor(() -> "5".contentEquals(meTab.tvNumPearl.getText()));
        GiftActivity gifts = giftScreen(me, bId);
        assertEquals(List.of("珍珠", "x5"), texts(gifts.myGridView));
        send(gifts, "3");
        waitFor(gifts::isFinishing);
        assertEquals("赠送礼物成功", ShadowToast.getTextOfLatestToast());
        assertEquals(102, shadowOf(gifts).getResultCode());
        // The amount comes back as the string "3", not as a number.
        assertEquals("3", shadowOf(gifts).getResultIntent().getStringExtra("giftAmount"));
        assertEquals(3, api(b, "c/user/userCenter").get("receivingGiftNum").getAsInt());
        // The profile and the me tab show the balance the server now holds.
        shadowOf(profile).receiveResult(opened, shadowOf(gifts).getResultCode(), shadowOf(gifts).getResultIntent());
        waitFor(() -> "珍珠: 2个".contentEquals(profile.tvGiftNum.getText()));
        waitFor(() -> "2".contentEquals(meTab.tvNumPearl.getText()));
    }

    @Test
    public void anEmptyOrTooLargeAmountIsRefused() throws Exception {
        String me = newUser("15505016100", "Me16b", 1), b = newUser("15505016101", "B16b", 2);
        GiftActivity gifts = giftScreen(me, api(b, "c/user/userBaseInfo").get("userId").getAsLong());
        // An empty amount is refused in the app with a toast and is never sent.
        send(gifts, "");
        assertEquals("送出礼物数量不能为空", ShadowToast.getTextOfLatestToast());
        // This user has not signed in for gifts, so the server refuses 10 for lack of balance and
        // the screen stays open.
        send(gifts, "10");
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!gifts.isFinishing());
    }

    @Test
    public void sendBeforeTheGiftsHaveLoadedDoesNothing() throws Exception {
        loginAs(newUser("15505016200", "Me16c", 1));
        // Offline, the gift list fails to load.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The userId extra is a long, matching the type of the profile's own extra.
        GiftActivity gifts = launch(new Intent(app, GiftActivity.class).putExtra("userId", 1L).putExtra("name", "B16c"));
        idle();
        gifts.findViewById(R.id.btn_oper).performClick();
        idle();
        // No dialog exists because none opens while the gift list is unloaded; this relies on
        // Robolectric starting each test with no recorded dialogs.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
