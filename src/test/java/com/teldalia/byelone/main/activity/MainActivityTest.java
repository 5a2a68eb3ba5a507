/*
 * Checks the main screen's four tabs and how it reacts to a guest session. It then checks that the
 * chat and Me tabs fill their views again after being detached and attached.
 */
package com.teldalia.byelone.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.login.activity.Login;
import com.teldalia.byelone.main.fragment.MeFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class MainActivityTest extends AppTest {
    @Test
    public void launcherShowsFourTabsSwitchesThemAndSendsAGuestToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Launching through the package's launcher intent ties the test to the manifest's entry
        // screen; if that were not MainActivity, the assignment's cast would fail.
        MainActivity main = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        List<String> texts = texts(main.findViewById(R.id.btn_me).getRootView());
        assertTrue(texts.containsAll(List.of("交友", "动态", "聊天", "我的")));
        assertEquals(4, main.adapter.getCount());
        // Button ids in page order, so clicking tabs[page] must show that page.
        int[] tabs = {R.id.btn_party, R.id.btn_home, R.id.btn_chat, R.id.btn_me};
        for (int page = 3; page >= 0; page--) {
            main.findViewById(tabs[page]).performClick();
            idle();
            assertEquals(page, main.viewPager.getCurrentItem());
        }
        // Not logged in: the backend answers code -1, and the app opens Login.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // One Login however many answers are -1.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
    }

    @Test
    public void chatAndMeTabsSurviveTheirViewsBeingRebuilt() throws Exception {
        MainActivity main = meTab(newUser("13904041310", "重建", 2));
        FragmentManager fm = main.getSupportFragmentManager();
        // Pages 2 and 3 are the chat and Me tabs. Detach destroys their views and attach builds
        // them again. commitNow makes both happen before the next step.
        for (int page : new int[]{2, 3}) {
            Fragment tab = main.adapter.getItem(page);
            fm.beginTransaction().detach(tab).commitNow();
            fm.beginTransaction().attach(tab).commitNow();
        }
        MeFragment me = (MeFragment) main.adapter.getItem(3);
        // The user's name must reach the rebuilt view's tvName; the wait fails if the rebuilt Me
        // tab does not fill it.
        waitFor(() -> "重建".contentEquals(me.tvName.getText()));
    }
}
