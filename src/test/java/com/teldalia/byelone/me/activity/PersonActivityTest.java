/*
 * Checks the user's own profile page against data seeded straight through the API. Before the page
 * opens, the test sets the details, a two-photo wall and both tests' answers. It then checks the
 * base and detail texts, the banner size, and both result curves with their axis labels. A second
 * test edits one section through its dialog and waits for the saved text.
 */
package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.data.Entry;
import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PersonActivityTest extends AppTest {
    /** Answers every stem of the test with the given option numbers (1..3), two stems a dimension. */
    static void answer(String token, int testType, int... options) throws Exception {
        StringBuilder list = new StringBuilder();
        for (int n = 1; n <= options.length; n++) {
            long stem = testType * 100L + n;
            // The leading comma is added only from the second item on, so the JSON array stays
            // well-formed.
            list.append(n > 1 ? "," : "").append("{\"stemId\":").append(stem).append(",\"optionId\":").append(stem * 10 + options[n - 1]).append('}');
        }
        apiJson(token, "c/test/submitList", "{\"testType\":" + testType + ",\"testResultList\":[" + list + "]}");
    }

    @Test
    public void myProfileShowsBaseInfoLabelsDetailsPhotosAndBothTestCurves() throws Exception {
        String token = newUser("13800000341", "Ann", 2);
        // style is a comma-terminated id list, and the details sent here reappear below as "calm",
        // "chess" and "PKU~CS".
        api(token, "c/user/setUserDetail", "style", "101,201,", "selfDesc", "calm", "hobby", "chess", "school", "PKU", "major", "CS");
        apiJson(token, "c/user/setUserPhotoByList", "{\"photoList\":[{\"photoPath\":\"https://media.example/a.jpg\",\"width\":3,\"height\":4},"
                + "{\"photoPath\":\"https://media.example/b.jpg\",\"width\":3,\"height\":4}]}");
        // Six answers give three dimensions of two stems each: both first options, both second,
        // both third. The comment above the curve gives the scores they produce.
        answer(token, 1, 1, 1, 2, 2, 3, 3);
        // The wish test is answered as well, so the chart carries a second data set.
        answer(token, 2, 1, 1, 1, 1, 1, 1);
        PersonActivity person = clickTo(meTab(token).findViewById(R.id.ll_me));
        // Both the chart card and the banner data load on their own, so the test waits for both.
        waitFor(() -> person.cardChart.getVisibility() == View.VISIBLE && person.banner.data != null);

        // Texts are read from the whole window through ll_2's root view, not just from one
        // section.
        List<String> texts = texts(person.findViewById(R.id.ll_2).getRootView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Ann", "170cm | 60kg", "未婚", "开朗", "旅行", "PKU~CS", "calm", "chess")));
        assertEquals(2, person.banner.data.size());
        // Personality scores 4, 0, -4 of [-4, 4] map to 10, 5, 0; the wish test's labels name the axis.
        List<Float> curve = new ArrayList<>();
        for (Entry e : person.chart.getData().getLineData().getDataSets().get(0).getEntries()) curve.add(e.getY());
        assertEquals(List.of(10f, 5f, 0f), curve);
        // One data set per answered test, so two here.
        assertEquals(2, person.chart.getData().getLineData().getDataSets().size());
        assertEquals("感性", person.chart.getXAxis().getLabel(1f));
    }
    @Test
    public void aSectionIsChangedOnMyPage() throws Exception {
        PersonActivity person = clickTo(meTab(newUser("13800000342", "Ned", 1)).findViewById(R.id.ll_me));
        waitFor(() -> person.adapter != null);
        // The fourth row of the section list is edited, and its edit button opens an AlertDialog.
        person.recyclerView.getChildAt(3).findViewById(R.id.tv_edit).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) edit.findViewById(R.id.custom)).getChildAt(0)).setText("honest");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(person.recyclerView).contains("honest"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
