/*
 * Checks MyAccountActivity without a login or backend calls. Its list holds 20 rows built by the
 * screen, the first shown as a recharge entry, and each of the recharge and withdrawal cards opens
 * a screen with the matching title and a money field.
 */
package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.BaseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class MyAccountActivityTest extends AppTest {
    @Test
    public void walletShowsItsBuiltRowsAndOpensRechargeAndWithdrawal() throws Exception {
        MyAccountActivity account = launch(new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class));
        assertEquals(20, account.adapter.getItemCount());
        assertEquals(List.of("充值", "2020-03-09", "+9.8元", "388.99元"), texts(account.recyclerView.getChildAt(0)));
        // Each pair is a card id and the title of the screen it should open.
        Object[][] cards = {{R.id.card_recharge, "充值"}, {R.id.card_withdrawal, "提现"}};
        for (Object[] card : cards) {
            // Idling before each click runs work left over from the previous launch.
            idle();
            account.findViewById((int) card[0]).performClick();
            // Both target screens are read through BaseActivity's tvTitle.
            BaseActivity next = launch(shadowOf(account).getNextStartedActivity());
            assertEquals(card[1], next.tvTitle.getText().toString());
            assertTrue(next.findViewById(R.id.edit_money).isShown());
        }
    }
}
