/*
 * Tests of PasswordActivity in its three uses: registering, resetting a forgotten password from
 * Login, and changing the password from Settings. The modes differ by the SMS code type that fill
 * asks the server for (1, 3 and 2) and by which sections are hidden. fill types the phone,
 * requests a code, waits for the sent toast, and only then reads the code from the server fixture.
 * The register test goes on through avatar upload and base info to the main screen. The other
 * tests check the input messages and that the new password works for a login.
 */
package com.teldalia.byelone.login.activity;

import static com.teldalia.byelone.login.activity.LoginTest.click;
import static com.teldalia.byelone.login.activity.LoginTest.login;
import static com.teldalia.byelone.login.activity.LoginTest.next;
import static com.teldalia.byelone.login.activity.LoginTest.toast;
import static com.teldalia.byelone.login.activity.LoginTest.type;
import static com.teldalia.byelone.login.activity.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.main.fragment.MeFragment;
import com.teldalia.byelone.me.activity.PersonInfoActivity;
import com.teldalia.byelone.me.activity.PersonInfoActivityTest;
import com.teldalia.byelone.me.activity.SettingActivity;
import com.teldalia.byelone.uitls.SP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PasswordActivityTest extends AppTest {
    /** Types the phone, asks for a code, and fills the code the server sent and the password twice. */
    private static void fill(PasswordActivity screen, String phone, int type, String password) {
        type(screen, R.id.edit_phone, phone);
        click(screen, R.id.tv_code);
        // The code request is asynchronous, so the code is read only after the sent toast appears.
        waitForToast("验证码已发送，请注意查收");
        type(screen, R.id.edit_code, server.smsCode(phone, type));
        type(screen, R.id.edit_pwd, password);
        type(screen, R.id.edit_re_pwd, password);
    }

    @Test
    public void registerThenAvatarAndBaseInfoLeadToMain() throws Exception {
        // The launcher stays under the onboarding screens; for a guest it opens Login (once per -1 answer).
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // As a guest, the launcher starts Login; next removes that start.
        next();
        // Settles pending replies and drains started activities, repeating until a round starts
        // none, so no stray Login intent is left for the next calls to next.
        for (boolean more = true; more; ) {
            settleReplies();
            more = false;
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) more = true;
        }
        Login login = login();
        click(login, R.id.tv_register);
        PasswordActivity register = launch(next());
        assertEquals("注册", register.tvTitle.getText().toString());
        fill(register, "13904040501", 1, "first123");
        register.agreementCb.performClick();
        // On success, registering moves on to the avatar upload screen.
        click(register, R.id.tv_ok);
        UploadAvatarActivity upload = launch(next());
        assertEquals("注册成功", toast());
        upload.ivHead.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // pickPhoto with true supplies a picture at the screen's image path.
        pickPhoto(upload, () -> upload.takePhoto.imgPath, true);
        waitFor(() -> "审核通过".contentEquals(upload.tvStatus.getText()));
        click(upload, R.id.btn_go_info);
        // Going on to person info finishes the upload screen.
        assertTrue(upload.isFinishing());
        PersonInfoActivity info = launch(next());
        PersonInfoActivityTest.fillBaseInfo(info, "新来的");
        click(info, R.id.btn_go_main);
        waitForToast("保存成功");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        MainActivity home = launch(new Intent(info, MainActivity.class));
        click(home, R.id.btn_me);
        MeFragment me = (MeFragment) home.adapter.getItem(3);
        waitFor(() -> "新来的".contentEquals(me.tvName.getText()));
        // The launcher under it reloaded with the new session, so the user stays logged in.
        settleReplies();
        assertTrue(SP.Instance().loadBoolean(SP.IS_LOGIN));
    }

    @Test
    public void registerChecksItsInput() throws Exception {
        // Type 1 in the bundle opens the screen in register mode without going through Login's
        // button.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        PasswordActivity register = launch(new Intent(login(), PasswordActivity.class).putExtra("bundle", bundle));
        click(register, R.id.tv_code);
        assertEquals("手机号不能为空", toast());
        // A number starting with 2 is rejected as malformed.
        type(register, R.id.edit_phone, "23904040601");
        click(register, R.id.tv_code);
        assertEquals("手机号不合法", toast());
        // With the phone still malformed, tv_ok reports the empty password.
        click(register, R.id.tv_ok);
        assertEquals("密码输入为空", toast());
        type(register, R.id.edit_pwd, "abc123");
        type(register, R.id.edit_re_pwd, "abc124");
        click(register, R.id.tv_ok);
        assertEquals("两次输入密码不一致", toast());
        type(register, R.id.edit_re_pwd, "abc123");
        click(register, R.id.tv_ok);
        assertEquals("请阅读并同意阅读协议", toast());
        register.agreementCb.performClick();
        // A valid phone with a made-up code reaches the server and is refused there.
        type(register, R.id.edit_phone, "13904040601");
        type(register, R.id.edit_code, "000000");
        click(register, R.id.tv_ok);
        waitForToast("验证码错误");
    }

    @Test
    public void forgottenPasswordIsSetAgainBySmsCode() throws Exception {
        newUser("13904040701", "忘记密码", 2);
        Login login = login();
        click(login, R.id.tv_forget_pwd);
        PasswordActivity reset = launch(next());
        assertEquals("设置登录密码", reset.tvTitle.getText().toString());
        // Reset mode hides the first optional section.
        assertEquals(View.GONE, reset.llHide1.getVisibility());
        fill(reset, "13904040701", 3, "again456");
        click(reset, R.id.tv_ok);
        // On success, the screen finishes itself; the toast is read after that.
        waitFor(reset::isFinishing);
        assertEquals("密码设置成功", toast());
        login.agreementCb.performClick();
        type(login, R.id.edit_number, "13904040701");
        type(login, R.id.edit_pwd, "again456");
        // Logging in with the new password reaching the main screen proves that the reset took
        // effect.
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void settingsChangeTheLoginPasswordOnlyWhenLoggedIn() throws Exception {
        SettingActivity setting = launch(new Intent(login(), SettingActivity.class));
        // Without a login, the password entry opens Login instead.
        click(setting, R.id.ll_password);
        assertEquals(Login.class.getName(), next().getComponent().getClassName());
        loginAs(newUser("13904040801", "改密码", 1));
        // Relaunching makes Settings read the new session and show the account name.
        setting = launch(new Intent(setting, SettingActivity.class));
        assertEquals("当前登录账号：改密码", setting.tvName.getText().toString());
        click(setting, R.id.ll_password);
        PasswordActivity change = launch(next());
        assertEquals(View.GONE, change.llHide1.getVisibility());
        assertEquals(View.GONE, change.llHide2.getVisibility());
        fill(change, "13904040801", 2, "changed7");
        click(change, R.id.tv_ok);
        waitFor(change::isFinishing);
        assertEquals("密码设置成功", toast());
        // A direct API login with the new password returns a ppu token.
        assertTrue(api(null, "c/userNlg/login", "account", "13904040801", "password", "changed7").has("ppu"));
    }
}
