/*
 * Tests the profile screen reached from the main people list, and liking from both places. A
 * tall-screen qualifier keeps the profile's lower sections laid out. id and takeTest build data
 * through the API, and peopleList logs in, opens MainActivity and waits for the party tab to load.
 * The first test fills a second user's photos, details, test and gifts, then checks the profile's
 * texts, banner and chart. The second test toggles the like on the list and the profile, then
 * checks that an unknown token sends the user to Login.
 */
package com.teldalia.byelone.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.login.activity.Login;
import com.teldalia.byelone.main.fragment.PartyFragment;
import com.teldalia.byelone.uitls.SP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A 2400dp-tall screen lets the profile lay out its lower sections, so their texts and gift rows
 * are in the view tree.
 */
@Config(qualifiers = "h2400dp")
public class FriendCenterActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looks up the user id the server assigned to the account behind token.
     */
    static long id(String token) throws Exception {
        return api(token, "c/user/userBaseInfo").get("userId").getAsLong();
    }

    /** Answers every question of a test with its first option. */
    static void takeTest(String token, int type) throws Exception {
        // Stems run from type*100+1 to type*100+6, and each answer is option stem*10+1. For type 1
        // that gives stems 101 to 106 with options 1011 to 1061, joined by commas into one JSON
        // list.
        StringBuilder answers = new StringBuilder();
        for (int stem = type * 100 + 1; stem <= type * 100 + 6; stem++)
            answers.append(answers.length() == 0 ? "" : ",").append("{\"stemId\":").append(stem).append(",\"optionId\":").append(stem * 10 + 1).append('}');
        apiJson(token, "c/test/submitList", "{\"testType\":" + type + ",\"testResultList\":[" + answers + "]}");
    }

    private PartyFragment peopleList(String token) throws Exception {
        loginAs(token);
        // Page 0 of the main adapter is the party fragment holding the people list.
        PartyFragment party = (PartyFragment) ((MainActivity) launch(new Intent(app, MainActivity.class))).adapter.getItem(0);
        waitFor(() -> party.list.size() > 0);
        return party;
    }

    @Test
    public void profileShowsPhotosLabelsTestsAndGifts() throws Exception {
        String me = newUser("15505013000", "Me13", 1), c = newUser("15505013001", "C13", 1), d = newUser("15505013002", "D13", 1);
        String b = newUser("15505013003", "B13", 2);
        // Two photos give the banner its count of 2.
        apiJson(b, "c/user/setUserPhotoByList", "{\"photoList\":[{\"photoPath\":\"http://x/b1.jpg\"},{\"photoPath\":\"http://x/b2.jpg\"}]}");
        api(b, "c/user/setUserDetail", "style", "101,201", "industry", 0, "school", "北大", "major", "数学", "selfDesc", "爱笑", "hobby", "爬山");
        takeTest(b, 1);
        takeTest(me, 2);
        // Each giver signs in for gifts first. c then gives 2 and d gives 3, which the profile
        // shows as a total of 5 and one row per giver.
        for (String giver : new String[]{me, c, d}) api(giver, "c/gift/sign");
        api(c, "c/gift/giving", "transUserId", id(b), "giftAmount", 2);
        api(d, "c/gift/giving", "transUserId", id(b), "giftAmount", 3);

        PartyFragment party = peopleList(me);
        // The first row is expected to be B13, the other user of the opposite gender value.
        party.recyclerView.getChildAt(0).performClick();
        FriendCenterActivity profile = launch(shadowOf(app).getNextStartedActivity());
        // Polls until the name and both gift rows have loaded.
        waitFor(() -> "B13".contentEquals(profile.tvName.getText()) && profile.giftRecyclerView.getChildCount() == 2);
        List<String> shown = texts(profile.findViewById(R.id.ll_person_bottom).getRootView());
        assertTrue(shown.containsAll(List.of("B13", "170cm | 60kg", "开朗", "旅行", "北大~数学", "自我描述", "爱笑", "兴趣爱好", "爬山",
                "珍珠: 5个", "赠送3个", "赠送2个", "喜欢Ta")));
        assertEquals(2, profile.banner.getViewPager().getAdapter().getCount());
        assertEquals(View.VISIBLE, profile.cardChart.getVisibility());
        LineData lines = profile.chart.getData().getLineData();
        // Their personality test and my expectation test, each answered at one end: scaled to 10 of 10 on every axis.
        assertEquals(2, lines.getDataSets().size());
        for (int set = 0; set < 2; set++)
            for (Entry e : lines.getDataSets().get(set).getEntries()) assertEquals(10f, e.getY(), 0.01);
    }

    @Test
    public void likeAndUnlikeFromTheListAndTheProfile() throws Exception {
        String me = newUser("15505014000", "Me14", 1);
        newUser("15505014001", "B14", 2);
        PartyFragment party = peopleList(me);
        TextView like = party.recyclerView.getChildAt(0).findViewById(R.id.tv_liked);
        like.performClick();
        // A friendship value of 1 is what the server reports after a like.
        waitFor(() -> party.list.get(0).getFriendship() == 1);
        assertEquals(R.mipmap.icon_party_like, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());

        party.recyclerView.getChildAt(0).performClick();
        FriendCenterActivity profile = launch(shadowOf(app).getNextStartedActivity());
        waitFor(() -> "取消喜欢".contentEquals(profile.tvLight.getText()));
        profile.tvLight.performClick();
        waitFor(() -> "喜欢Ta".contentEquals(profile.tvLight.getText()));
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        // Idling lets the unlike finish settling before the next click.
        idle();
        profile.tvLight.performClick();
        waitFor(() -> "取消喜欢".contentEquals(profile.tvLight.getText()));
        assertEquals("已喜欢", ShadowToast.getTextOfLatestToast());

        // A login that the server no longer knows: code -1 sends the user to Login.
        SP.Instance().putString(SP.PPU, "expired");
        like.performClick();
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(Login.class.getName());
        });
    }
}
