/*
 * Drives the settings screen reached from a new user's Me tab. It checks the account line, the two
 * explanation screens opened from its rows, the feedback dialog's empty and filled submits, and
 * the About screen. Every check is on shown text, a toast or the drawable's resource id, so
 * changing any of these strings breaks the test.
 */
package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTest {
    @Test
    public void settingsExplainAboutAndFeedback() throws Exception {
        MainActivity main = meTab(newUser("13800000431", "Mia", 2));
        SettingActivity settings = clickTo(main.findViewById(R.id.iv_set));
        assertEquals("当前登录账号：Mia", settings.tvName.getText().toString());
        // The same ExplainActivity class serves both rows; only the title and image set for each
        // row tell them apart.
        ExplainActivity pearl = clickTo(settings.findViewById(R.id.ll_pearl));
        assertEquals("珍珠/贝壳使用及获取说明", pearl.tvTitle.getText().toString());
        assertEquals(R.mipmap.bg_explain_pearl, shadowOf(pearl.image.getDrawable()).getCreatedFromResId());
        ExplainActivity active = clickTo(settings.findViewById(R.id.ll_active));
        assertEquals("高信用、高魅力、高活跃", active.tvTitle.getText().toString());

        settings.findViewById(R.id.ll_feedback).performClick();
        idle();
        Dialog feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.tv_submit).performClick();
        // The empty submit only toasts, and the same dialog object is used again below for the
        // filled submit.
        assertEquals("您还未输入反馈信息", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit)).setText("more photos please");
        idle();
        feedback.findViewById(R.id.tv_submit).performClick();
        // The success toast is awaited with waitFor rather than asserted at once; once it appears,
        // the dialog must no longer be showing.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isShowing());

        // ll_about is looked up on the MainActivity, not on the settings screen.
        AboutActivity about = clickTo(main.findViewById(R.id.ll_about));
        assertEquals("关于我们", about.tvTitle.getText().toString());
        assertTrue(texts(about.flContent).contains(about.getString(R.string.app_name)));
    }
}
