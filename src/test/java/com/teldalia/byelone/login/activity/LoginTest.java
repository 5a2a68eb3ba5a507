/*
 * Tests of the login screen, plus static helpers imported by the other login tests. login launches
 * Login, type and click drive views by id, and next waits for the next started activity and
 * removes it from the queue, so each call sees the start after the last. registered and avatar
 * build accounts at register steps 1 and 2 through the API. The tests cover guest browsing,
 * password login routed by register step, SMS login, input checks and server refusals, the
 * agreement page, and the https base URL used when no property is set.
 */
package com.teldalia.byelone.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;
import com.teldalia.byelone.RxHttp;
import com.teldalia.byelone.Url;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.main.fragment.MeFragment;
import com.teldalia.byelone.me.activity.PersonInfoActivity;
import com.teldalia.byelone.me.activity.SettingActivity;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.SP;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    public static Login login() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), Login.class));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs the work the click posted before the caller asserts anything.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The activity the app started next, waiting for it (replies come on other threads). */
    public static Intent next() {
        // peek leaves the intent queued, so the next line can still take it off.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns the latest toast's text; the value stays until another toast replaces it.
     */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Server replies raise their toasts later, so this polls until the exact text appears.
     */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** A registered account that has not uploaded an avatar yet (registerStep 1); gives its token. */
    public static String registered(String phone) throws Exception {
        // Type 1 is the register code. The server fixture gives back the code it issued for this
        // phone and type, and register answers with the account's ppu token.
        api(null, "c/userNlg/smsCode", "phone", phone, "type", 1);
        return api(null, "c/userNlg/register", "phone", phone, "password", "pass1234", "smsCode", server.smsCode(phone, 1)).get("ppu").getAsString();
    }

    /** Uploads a picture to the OSS store and makes it the user's avatar (registerStep 2 then). */
    public static void avatar(String token, String phone) throws Exception {
        // The object sits under the fixture's OSS endpoint, keyed by phone. It is written with a
        // one-byte PUT before setAvatar, so the avatar URL points at a stored file.
        String url = server.ossEndpoint() + "/" + phone + "/avatar/a.jpg";
        new OkHttpClient().newCall(new Request.Builder().url(url).put(RequestBody.create(null, new byte[]{1})).build()).execute().close();
        api(token, "c/user/setAvatar", "avatarUrl", url);
    }

    @Test
    public void guestBrowsesFromLoginAndFromRegister() throws Exception {
        // This user is the one the guest is expected to see in the people list.
        newUser("13904040101", "逛逛看到的人", 2);
        Login login = login();
        click(login, R.id.tv_register);
        PasswordActivity register = launch(next());
        click(register, R.id.tv_go_main);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // Leaving for main as a guest also finishes the register screen.
        assertTrue(register.isFinishing());
        // Clearing the flag first means the assertion below proves that tv_go_main on Login set it
        // again.
        AccountManager.isNoLogin = false;
        click(login, R.id.tv_go_main);
        MainActivity main = launch(next());
        assertTrue(AccountManager.isNoLogin);
        // The guest's people list (searchType 2) comes from the server; nothing sends the guest to Login.
        waitFor(() -> texts(main.viewPager).contains("逛逛看到的人"));
        // Null means the people-list load started no further activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void passwordLoginRoutesByRegisterStep() throws Exception {
        newUser("13904040201", "密码登录者", 1);
        // Three accounts: one registered only, one with an avatar, and one complete account from
        // newUser. The loop expects upload-avatar, person-info and main screens respectively.
        registered("13904040202");
        avatar(registered("13904040203"), "13904040203");
        Login login = login();
        // The agreement box has to be ticked; unticked, the login is refused with a toast before
        // any request is sent.
        login.agreementCb.performClick();
        Object[][] cases = {{"13904040202", UploadAvatarActivity.class}, {"13904040203", PersonInfoActivity.class},
                {"13904040201", MainActivity.class}};
        for (Object[] c : cases) {
            type(login, R.id.edit_number, (String) c[0]);
            type(login, R.id.edit_pwd, "pass1234");
            click(login, R.id.tv_login);
            assertEquals(((Class<?>) c[1]).getName(), next().getComponent().getClassName());
            // The logged-in flag is stored only for an account routed to the main screen.
            assertEquals(c[1] == MainActivity.class, SP.Instance().loadBoolean(SP.IS_LOGIN));
        }
        // The main screen's "me" tab shows the user the server knows by the stored token.
        MainActivity main = launch(new Intent(login, MainActivity.class));
        click(main, R.id.btn_me);
        // Item 3 of the main adapter is the "me" tab.
        MeFragment me = (MeFragment) main.adapter.getItem(3);
        waitFor(() -> "密码登录者".contentEquals(me.tvName.getText()));
    }

    @Test
    public void smsCodeLogin() throws Exception {
        newUser("13904040301", "验证码登录者", 2);
        Login login = login();
        // Tab 1 switches the screen to SMS-code mode, which also renames the title.
        login.tabLayout.getTabAt(1).select();
        idle();
        assertEquals("验证码登录", login.tvTitle.getText().toString());
        type(login, R.id.edit_number, "13904040301");
        click(login, R.id.tv_ph_code);
        waitForToast("验证码已发送，请注意查收");
        // Type 2 is the code issued for an SMS login, and it goes into the same field the password
        // uses.
        type(login, R.id.edit_pwd, server.smsCode("13904040301", 2));
        login.agreementCb.performClick();
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(SP.Instance().loadBoolean(SP.IS_LOGIN));
        // The stored PPU is checked against the server, which must answer with this user's
        // nickname.
        assertEquals("验证码登录者", api(SP.Instance().loadString(SP.PPU), "c/user/userBaseInfo").get("nickname").getAsString());
    }

    @Test
    public void loginChecksItsInputAndShowsTheServersRefusal() throws Exception {
        newUser("13904040401", "查错", 1);
        Login login = login();
        // Each row gives phone, password and expected toast. The checks run in this order: empty
        // phone, malformed phone, empty password, then the unticked agreement, which is reported
        // even with a wrong password.
        String[][] steps = {{"", "", "手机号不能为空"}, {"1390404", "", "手机号不合法"}, {"13904040401", "", "密码不能为空"},
                {"13904040401", "wrong", "请阅读并同意用户协议"}};
        for (String[] step : steps) {
            type(login, R.id.edit_number, step[0]);
            type(login, R.id.edit_pwd, step[1]);
            click(login, R.id.tv_login);
            assertEquals(step[2], toast());
        }
        // With the agreement ticked, the wrong password reaches the server and comes back as the
        // refusal toast.
        login.agreementCb.performClick();
        click(login, R.id.tv_login);
        waitForToast("账号或密码错误");
        // SMS mode: its own empty-input message, a wrong code, and the server's code 2 for an unknown number.
        login.tabLayout.getTabAt(1).select();
        idle();
        click(login, R.id.tv_login);
        assertEquals("验证码不能为空", toast());
        type(login, R.id.edit_pwd, "000000");
        click(login, R.id.tv_login);
        waitForToast("验证码错误");
        // An unregistered number asking for a code gets the server's refusal.
        type(login, R.id.edit_number, "13904040499");
        click(login, R.id.tv_ph_code);
        waitForToast("该手机号未注册");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void agreementOpensFromLoginAndSettings() throws Exception {
        Login login = login();
        Spanned text = (Spanned) login.tvProvision.getText();
        // The first clickable span of the provision text opens the privacy page.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(login.tvProvision);
        WebViewActivity web = launch(next());
        assertEquals("隐私协议", web.tvTitle.getText().toString());
        assertEquals("http://www.app.example/protocol/userprivacy.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        SettingActivity setting = launch(new Intent(login, SettingActivity.class));
        click(setting, R.id.ll_agreement);
        assertEquals(WebViewActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void withoutTheSettingTheLoginGoesOverHttps() {
        // clearProperty returns the old value so it can be put back. onCreate runs again to
        // rebuild the base URL without the property.
        String setting = System.clearProperty("byelone.baseUrl");
        try {
            MyApplication.Instance().onCreate();
            assertTrue(RxHttp.postForm(Url.login).getUrl().startsWith("https://"));
        } finally {
            // Restoring the property and rerunning onCreate lets later tests use the fixture's
            // base URL again.
            System.setProperty("byelone.baseUrl", setting);
            MyApplication.Instance().onCreate();
        }
    }
}
