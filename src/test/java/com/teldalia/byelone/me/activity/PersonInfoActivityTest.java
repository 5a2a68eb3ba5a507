/*
 * Fills and edits the base-info form the way a user would, through its own pickers and list
 * dialogs. Shared helpers find views of one type in the latest dialog's window, click by text,
 * turn the two cascading wheels of a picker, and choose a row in a list dialog. The tests cover
 * the whole edit path from the personal page and the refusals for incomplete or unchanged info.
 * Another test checks that OK in a list dialog with no row tapped leaves the field and the pending
 * change map as they were.
 */
package com.teldalia.byelone.me.activity;

import static com.teldalia.byelone.login.activity.LoginTest.click;
import static com.teldalia.byelone.login.activity.LoginTest.next;
import static com.teldalia.byelone.login.activity.LoginTest.registered;
import static com.teldalia.byelone.login.activity.LoginTest.toast;
import static com.teldalia.byelone.login.activity.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.main.fragment.MeFragment;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.weidgt.DialogList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoActivityTest extends AppTest {
    /**
     * Walks the tree depth-first, parent before children, adding each view of the given type to
     * out and returning the same list.
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, out);
        return out;
    }

    /**
     * Dialog content is searched from its window's decor view, since the pickers live inside the
     * dialog and not in the activity.
     */
    private static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Clicks every TextView whose text matches, not just the first, then runs idle() so the
     * click's effects settle.
     */
    private static void press(View root, String text) {
        for (TextView view : all(root, TextView.class, new ArrayList<>())) if (text.contentEquals(view.getText())) view.performClick();
        idle();
    }

    /** Turns the two wheels of the open city / job picker to the rows (the first as a user's scroll does) and confirms. */
    static void wheels(int first, int second) {
        List<NumberPicker> wheels = all(latestDialog(), NumberPicker.class, new ArrayList<>());
        // Calls the private setValueInternal with notify true so the change listener runs, as it
        // does on a scroll. NumberPicker.setValue does not notify. The second wheel's contents may
        // depend on that listener.
        ReflectionHelpers.callInstanceMethod(wheels.get(0), "setValueInternal", ClassParameter.from(int.class, first), ClassParameter.from(boolean.class, true));
        // The second wheel is set only after the first has changed, so it applies to whatever the
        // first wheel's change left in place.
        wheels.get(1).setValue(second);
        press(latestDialog(), "OK");
    }

    static void listPick(DialogList list, int row) {
        // Taps row row, with no view and id equal to the row. Then the dialog's OK applies the
        // choice.
        list.listView.performItemClick(null, row, row);
        list.dialog.findViewById(R.id.tv_ok).performClick();
        idle();
    }

    /** Fills every base field of the form, each through its own input or picker. */
    public static void fillBaseInfo(PersonInfoActivity info, String nickname) {
        info.rBtnGirl.performClick();
        info.tvName.editContent.setText(nickname);
        click(info, R.id.tv_birthday);
        // DatePicker months count from zero, so month 4 is May, which gives the "1995-05-20"
        // asserted below.
        all(latestDialog(), DatePicker.class, new ArrayList<>()).get(0).updateDate(1995, 4, 20);
        press(latestDialog(), "确定");
        info.tvHeight.editContent.setText("165");
        info.tvWeight.editContent.setText("50");
        click(info, R.id.tv_marriage);
        listPick(info.dialogList, 0);
        click(info, R.id.tv_location);
        // Rows 2 and 1 of the location wheels give "浙江省-宁波市", as the last assertion checks.
        wheels(2, 1);
        click(info, R.id.tv_hometown);
        wheels(0, 0);
        assertEquals("1995-05-20", info.tvBirthday.tvContent.getText().toString());
        assertEquals("浙江省-宁波市", info.tvLocation.tvContent.getText().toString());
    }

    @Test
    public void editBaseInfoAndDetailsFromThePersonPage() throws Exception {
        loginAs(newUser("13904040901", "阿强", 1));
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, R.id.btn_me);
        ((MeFragment) main.adapter.getItem(3)).llMe.performClick();
        idle();
        PersonActivity person = launch(next());
        waitFor(() -> "阿强".contentEquals(person.tvName.getText()));
        person.ivBianji.performClick();
        PersonInfoActivity info = launch(next());
        // The stored height shows through getEdit, without its unit in the label.
        assertEquals("170cm", info.tvHeight.getEdit());
        info.tvHeight.editContent.setText("175");
        // tv_more reveals the extra fields and their list dialog, moreDialogList.
        click(info, R.id.tv_more);
        click(info, R.id.tv_education);
        // Education row 2 and income row 3 are picked from the same dialog. Row 3 is shown later
        // as "年收入20-50万".
        listPick(info.moreDialogList, 2);
        click(info, R.id.tv_income_year);
        listPick(info.moreDialogList, 3);
        click(info, R.id.tv_professional);
        // Profession wheels 0 and 1 produce "互联网/IT~产品经理" on the person page.
        wheels(0, 1);
        info.tvSchool.editContent.setText("清华大学");
        click(info, R.id.tv_commit);
        waitForToast("保存成功");
        // A successful save starts MainActivity.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // The person page shows the details the server keeps; the main screen reloads the base info.
        waitFor(() -> "互联网/IT~产品经理".contentEquals(person.tvProfession.getText()));
        // School and major are joined with "~", and the major was never set, so the text ends in
        // "~".
        assertEquals("清华大学~", person.tvStudy.getText().toString());
        assertEquals("年收入20-50万", person.tvIncome.getText().toString());
        waitFor(() -> "175".equals(AccountManager.getUserInfo().getHeight()));
    }

    @Test
    public void incompleteOrUnchangedInfoIsNotSent() throws Exception {
        // A registered account with no base info yet: filling only gender and name must be
        // refused.
        AccountManager.ppu = registered("13904041001");
        PersonInfoActivity info = launch(new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class));
        info.rBtnBoy.performClick();
        info.tvName.editContent.setText("只填了名字");
        click(info, R.id.tv_commit);
        assertEquals("您尚有基本信息未填写，请补充完整", toast());
        loginAs(newUser("13904041002", "不改", 1));
        // Launched from the previous form's context after logging in as a user whose info is
        // already complete.
        info = launch(new Intent(info, PersonInfoActivity.class));
        // Pressing btn_go_test with nothing edited is refused with the "nothing changed" toast.
        click(info, R.id.btn_go_test);
        assertEquals("您尚未修改任何信息~", toast());
    }

    @Test
    public void okWithoutATapLeavesTheNextListFieldAsItWas() throws Exception {
        loginAs(newUser("13904041109", "不选", 1));
        PersonInfoActivity info = launch(new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class));
        click(info, R.id.tv_more);
        click(info, R.id.tv_education);
        listPick(info.moreDialogList, 2);
        String income = info.tvIncomeYear.tvContent.getText().toString();
        click(info, R.id.tv_income_year);
        // OK is pressed without tapping any row of the income dialog.
        info.moreDialogList.dialog.findViewById(R.id.tv_ok).performClick();
        idle();
        assertEquals(income, info.tvIncomeYear.tvContent.getText().toString());
        // No yearIncome entry goes into the pending changes either.
        assertFalse(info.dlMoreMap.containsKey("yearIncome"));
    }
}
