/*
 * Follows a new user from the Me tab to their person page and into the label editor. A commit with
 * nothing chosen is refused with a toast. Two labels, found by their text, are then picked and
 * committed, and the person page must show exactly those two, in pick order.
 */
package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class UserLabelsActivityTest extends AppTest {
    /**
     * Depth-first search from view for the first TextView whose text equals text, the root
     * included. It returns null when nothing matches, so a missing label makes the caller's
     * performClick throw NullPointerException.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void labelsFromTheAssetAreSavedAndShownOnMyPageAndNoneIsRefused() throws Exception {
        String token = newUser("13800000351", "Bob", 1);
        PersonActivity person = clickTo(meTab(token).findViewById(R.id.ll_me));
        // The flow layout is read only after styleList is set, since the edit entry is checked
        // right after.
        waitFor(() -> person.styleList != null);
        assertTrue(texts(person.flowlayout).contains("编辑自我标签"));
        UserLabelsActivity labels = clickTo(person.ivEditor);
        View list = labels.findViewById(R.id.list_view);
        // Only the placeholder label is "selected": nothing to save.
        labels.findViewById(R.id.fl_commit).performClick();
        assertEquals("您还未选择任何标签", ShadowToast.getTextOfLatestToast());

        withText(list, "温柔").performClick();
        idle();
        withText(list, "旅行").performClick();
        idle();
        labels.findViewById(R.id.fl_commit).performClick();
        waitFor(labels::isFinishing);
        waitFor(() -> texts(person.flowlayout).contains("旅行"));
        // List equality checks count and order: the edit entry shown earlier must be gone, and 温柔
        // must come before 旅行.
        assertEquals(List.of("温柔", "旅行"), texts(person.flowlayout));
    }
}
