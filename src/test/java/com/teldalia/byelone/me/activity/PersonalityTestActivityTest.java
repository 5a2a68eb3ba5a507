/*
 * Runs the personality and expectation tests through PersonalityTestActivity. One test pages
 * through six stems with the first/last and unanswered guards, refuses an early commit, then
 * submits. It checks the result curve, the completed mark on the "me" tab and the single curve on
 * the personal page. The other tests check that the wish entry opens the expectation variant, and
 * that with no stems loaded, next stays at index 0.
 */
package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PersonalityTestActivityTest extends AppTest {
    /**
     * Runs idle() before and after the click, so both pending work and the click's results settle.
     * Unlike the LoginTest helper, it is tied to an Activity.
     */
    static void click(Activity screen, int id) {
        idle();
        screen.findViewById(id).performClick();
        idle();
    }

    @Test
    public void personalityTestIsAnsweredStemByStemAndItsResultCharted() throws Exception {
        MainActivity main = meTab(newUser("13800000391", "Fay", 2));
        PersonalityTestActivity test = clickTo(main.findViewById(R.id.ll_gender));
        // Six stems must have loaded before the intro text and paging can be checked.
        waitFor(() -> test.list.size() == 6);
        assertEquals("性格测试", test.tvTitle.getText().toString());
        assertTrue(test.tvDec.getText().toString().contains("共6道题"));
        click(test, R.id.btn_start);
        assertTrue(test.tvTestName.getText().toString().startsWith("(1/6)"));
        // "Previous" on the first stem is refused with a toast.
        click(test, R.id.tv_before);
        assertEquals("已经是第一题了", ShadowToast.getTextOfLatestToast());
        click(test, R.id.tv_next);
        // "Next" is refused while the current stem has no answer.
        assertEquals("当前题目还未选择", ShadowToast.getTextOfLatestToast());
        int[] options = {0, 0, 1, 1, 2, 2};   // dimension scores 4, 0, -4
        for (int i = 0; i < 6; i++) {
            // Commit is tried halfway, after three answers, and must be refused because not all
            // stems are answered.
            if (i == 3) {
                click(test, R.id.btn_commit);
                assertEquals("未做完全部测试题", ShadowToast.getTextOfLatestToast());
            }
            // The option index is the radio button's child position, so 0, 1 and 2 are the first
            // three choices.
            test.radioGroup.getChildAt(options[i]).performClick();
            click(test, R.id.tv_next);
        }
        // "Next" on the sixth stem gives the "already last" toast instead of moving on.
        assertEquals("已经是最后一题了", ShadowToast.getTextOfLatestToast());
        // Committing opens the result screen and finishes the test screen.
        TestResultActivity result = clickTo(test.findViewById(R.id.btn_commit));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(test.isFinishing());
        assertEquals("性格测试", result.tvTitle.getText().toString());
        List<Float> curve = new ArrayList<>();
        for (Entry e : result.chart.getData().getLineData().getDataSets().get(0).getEntries()) curve.add(e.getY());
        assertEquals(List.of(10f, 5f, 0f), curve);
        // Each x position has a dimension label; the one at 2 is "随性".
        assertEquals("随性", result.chart.getXAxis().getLabel(2f));
        waitFor(() -> texts(main.findViewById(R.id.ll_gender)).contains("已完成"));

        PersonActivity person = clickTo(result.findViewById(R.id.btn_go_user_center));
        waitFor(() -> person.cardChart.getVisibility() == View.VISIBLE);
        // Only the personality test was taken, so the person page charts one data set.
        assertEquals(1, person.chart.getData().getLineData().getDataSets().size());
    }

    @Test
    public void expectationTestOpensFromItsOwnEntry() throws Exception {
        // The wish entry opens the same activity, set to the expectation test, with its own title
        // and intro.
        PersonalityTestActivity test = clickTo(meTab(newUser("13800000392", "Gus", 1)).findViewById(R.id.ll_wish));
        waitFor(() -> test.list.size() == 6);
        assertEquals("期望测试", test.tvTitle.getText().toString());
        assertTrue(test.tvDec.getText().toString().startsWith("本次期望对象征集"));
    }

    @Test
    public void nextWithoutTheStemListIsRefused() throws Exception {
        MyApplication.baseUrl = "http://127.0.0.1:1/";   // the backend can't be reached: the stem list fails to load
        PersonalityTestActivity test = launch(new Intent(RuntimeEnvironment.getApplication(), PersonalityTestActivity.class));
        // settleReplies lets the failed stem request complete before the buttons are used.
        settleReplies();
        click(test, R.id.btn_start);
        click(test, R.id.tv_next);
        // With an empty stem list, next takes the "last stem" branch and testIndex stays 0.
        assertEquals("已经是最后一题了", ShadowToast.getTextOfLatestToast());
        assertEquals(0, test.testIndex);
    }
}
