/*
 * Checks the party tab, item 0 of MainActivity's adapter. A logged-in user sees other users' cards
 * paged five at a time, pulls up for more, pulls down to reload and taps a card to open a profile.
 * A guest entering from the login screen sees the list, is sent to Login on a like, and a
 * LoginEvent makes the list reload. The tall screen qualifier gives room for five cards to be laid
 * out together so their texts can be read.
 */
package com.teldalia.byelone.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.login.activity.Login;
import com.teldalia.byelone.main.activity.FriendCenterActivity;
import com.teldalia.byelone.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@Config(qualifiers = "h2400dp")
public class PartyFragmentTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listPagesRefreshesAndOpensAProfile() throws Exception {
        String me = newUser("15505011000", "Me11", 1);
        // The third argument alternates: i = 1 gives 2 - 1 = 1, i = 2 gives 2 - 0 = 2.
        for (int i = 1; i <= 6; i++) newUser("1550501100" + i, "P11-" + i, 2 - i % 2);
        loginAs(me);
        PartyFragment party = (PartyFragment) ((MainActivity) launch(new Intent(app, MainActivity.class))).adapter.getItem(0);
        // The first page holds five of the six others, and P11-1, created first, is left for the
        // next page.
        waitFor(() -> party.list.size() == 5);
        List<String> cards = texts(party.recyclerView);
        assertTrue(cards.containsAll(List.of("P11-6", "P11-5", "P11-4", "P11-3", "P11-2", "170cm | 60kg", "未婚", "北京市")));
        assertFalse(cards.contains("P11-1"));
        // No slot is ever paid on the server, so the recommended row is padded to three blank cells.
        assertEquals(3, party.topRecyclerView.getAdapter().getCount());

        party.smartRefreshLayout.autoLoadMore();
        waitFor(() -> party.list.size() > 5);
        // Idling lets the list bind the added card before it is read.
        idle();
        // The sixth entry, from the second page, is the earliest-created user.
        assertEquals("P11-1", party.list.get(5).getBaseVo().getNickname());

        party.smartRefreshLayout.autoRefresh();
        // A refresh drops back to the first page of five.
        waitFor(() -> party.list.size() == 5);
        party.recyclerView.getChildAt(0).performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(FriendCenterActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the tapped card's user id.
        assertEquals(party.list.get(0).getUserId(), profile.getLongExtra("userId", 0));
    }

    @Test
    public void aGuestSeesTheListAndMustLogInToLike() throws Exception {
        newUser("15505011101", "G11", 2);
        Login login = launch(new Intent(app, Login.class));
        // This control enters the main screen without logging in.
        login.findViewById(R.id.tv_go_main).performClick();
        PartyFragment party = (PartyFragment) ((MainActivity) launch(shadowOf(app).getNextStartedActivity())).adapter.getItem(0);
        waitFor(() -> !party.list.isEmpty());
        assertEquals(2, party.searchType);
        // The recommended row answers a guest too, so the guest stays on the list.
        waitFor(() -> party.topRecyclerView.getAdapter() != null || shadowOf(app).peekNextStartedActivity() != null);
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals("G11", party.list.get(0).getBaseVo().getNickname());
        // A guest's like starts Login instead of liking.
        party.recyclerView.getChildAt(0).findViewById(R.id.tv_liked).performClick();
        assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A login there (Login posts LoginEvent) empties the list at once: no row of the old list is left to scroll.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.teldalia.byelone.event.LoginEvent());
        party.recyclerView.scrollBy(0, 1);
        assertEquals(0, party.recyclerView.getChildCount());
        waitFor(() -> !party.list.isEmpty());
    }
}
