/*
 * Checks that both password entries on the security screen start the password screen, each with
 * its own type in the "bundle" extra and the title that type gives.
 */
package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.login.activity.PasswordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SetClassifyActivityTest extends AppTest {
    @Test
    public void bothPasswordEntriesOpenThePasswordScreenWithTheirType() throws Exception {
        SetClassifyActivity security = launch(new Intent(RuntimeEnvironment.getApplication(), SetClassifyActivity.class));
        assertEquals("安全设置", security.tvTitle.getText().toString());
        // Each row is the entry's view id, the type it must pass and the title PasswordActivity
        // must then show.
        Object[][] rows = {{R.id.ll_pay_pwd, 2, "设置登录密码"}, {R.id.ll_login_pwd, 1, "注册"}};
        for (Object[] row : rows) {
            // Runs idle() before each click so the previous launch settles before the next entry
            // is tapped.
            idle();
            security.findViewById((int) row[0]).performClick();
            Intent next = shadowOf(security).getNextStartedActivity();
            // The type is read from the Bundle stored under the "bundle" extra.
            assertEquals(row[1], next.getBundleExtra("bundle").getInt("type"));
            PasswordActivity password = launch(next);
            assertEquals(row[2], password.tvTitle.getText().toString());
        }
    }
}
