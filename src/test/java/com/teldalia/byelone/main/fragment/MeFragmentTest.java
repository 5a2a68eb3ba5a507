/*
 * Checks logout from the me tab. After login, MainActivity starts the chat service; Robolectric
 * only records that start, so the test builds and starts the service itself. The exit button must
 * then open Login, finish MainActivity and empty the saved session keys. The same
 * ServiceController is started once more for a second user, showing that the service instance
 * already in the process logs in whoever is logged in now.
 */
package com.teldalia.byelone.main.fragment;

import static com.teldalia.byelone.login.activity.LoginTest.click;
import static com.teldalia.byelone.login.activity.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.login.activity.Login;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.manager.ChatManager;
import com.teldalia.byelone.myservice.ChatService;
import com.teldalia.byelone.uitls.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class MeFragmentTest extends AppTest {
    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loginAs(newUser("13904041301", "要退出", 1));
        MainActivity main = launch(new Intent(app, MainActivity.class));
        // The chat socket MainActivity starts after loading the profile.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // The recorded intent is handed to buildService; start ids 1 here and 2 later are two
        // starts of one service instance.
        ServiceController<ChatService> chat = Robolectric.buildService(ChatService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Logout is tried only once ChatManager's context is set after the service start.
        waitFor(() -> ChatManager.getInstance().getCtx() != null);
        click(main, R.id.btn_me);
        MeFragment me = (MeFragment) main.adapter.getItem(3);
        waitFor(() -> "要退出".contentEquals(me.tvName.getText()));
        click(main, R.id.tv_exit);
        assertEquals(Login.class.getName(), next().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(SP.Instance().loadBoolean(SP.IS_LOGIN));
        // Each session key must read back as the empty string after logout.
        for (String key : new String[]{SP.PPU, SP.USER_INFO, SP.USER_CENTER, SP.USER_DETAIL}) assertEquals("", SP.Instance().loadString(key));

        // The next user of this process gets the chat socket: the service's next start logs them in.
        String next = newUser("13904041302", "下一个", 2);
        loginAs(next);
        launch(new Intent(app, MainActivity.class));
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // No new service is built: the old instance takes a second start command, with id 2.
        chat.startCommand(0, 2);
        long id = userId(next);
        // The backend's own view must show the second user's socket connected.
        waitFor(() -> server.online(id));
    }
}
