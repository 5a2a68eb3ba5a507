/*
 * Drives the "me" tab's verification screens against the test backend. One test submits the ID
 * form several times: an empty name, then an empty number, then a short number, then a number the
 * server rejects, then one it accepts. It checks the toast after each try, the status text on the
 * verification screen and the progress counter on the "me" tab, and then that the reopened form is
 * read-only. The other test checks that the education form sends nothing without a picture, then
 * uploads an album picture and checks the in-review state.
 */
package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyVerifyActivityTest extends AppTest {
    /**
     * Sets both fields and taps commit, so each call is one submission of the ID form. Any toast
     * it produces becomes the latest one that callers check.
     */
    static void submit(VerifyIdCardActivity form, String name, String idCard) {
        form.editName.setText(name);
        form.editIdCard.setText(idCard);
        // Runs idle() between filling the fields and tapping, so work queued by the text changes
        // runs before the click is handled.
        idle();
        form.btnCommit.performClick();
    }

    @Test
    public void identityIsCheckedThenVerifiedAndShownReadOnly() throws Exception {
        MainActivity main = meTab(newUser("13800000371", "Dan", 1));
        MyVerifyActivity verify = clickTo(main.findViewById(R.id.ll_verify));
        // The status starts unset and is filled in after the screen's own load, so it is polled
        // rather than read at once.
        waitFor(() -> verify.tvIdCard.getText().toString().equals("-待认证-"));
        VerifyIdCardActivity form = clickTo(verify.findViewById(R.id.re_id_card));
        submit(form, "", "");
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        submit(form, "王五", "");
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        // A 10-digit number is refused with the "not valid" toast before any request is made,
        // unlike the 18-digit case below, which needs waitFor.
        submit(form, "王五", "1101051949");
        assertEquals("身份证号输入不合法", ShadowToast.getTextOfLatestToast());
        submit(form, "王五", "110105194912310021");   // 18 digits, wrong check digit: the server refuses
        waitFor(() -> "身份证号校验失败".equals(ShadowToast.getTextOfLatestToast()));
        // The same 18 characters with an X check digit pass, and the form finishes itself on
        // success.
        submit(form, "王五", "11010519491231002X");
        waitFor(form::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> verify.tvIdCard.getText().toString().equals("-已认证-"));
        // The "me" tab's verification entry counts one of its two items as done.
        waitFor(() -> texts(main.findViewById(R.id.ll_verify)).contains("(1/2)"));

        // Reopening the form after success shows the stored number, with commit hidden and the
        // name field no longer focusable.
        VerifyIdCardActivity done = clickTo(verify.findViewById(R.id.re_id_card));
        assertEquals("11010519491231002X", done.editIdCard.getText().toString());
        assertEquals(View.GONE, done.btnCommit.getVisibility());
        assertFalse(done.editName.isFocusable());
    }

    @Test
    public void educationPictureIsUploadedAndSubmitted() throws Exception {
        MyVerifyActivity verify = clickTo(meTab(newUser("13800000381", "Eve", 2)).findViewById(R.id.ll_verify));
        VerifyEduActivity edu = clickTo(verify.findViewById(R.id.re_education));
        edu.btnCommit.performClick();   // no picture yet: nothing is sent
        idle();
        // The button label staying "提交" is how the test sees that nothing was sent.
        assertEquals("提交", edu.btnCommit.getText().toString());

        edu.ivEdu.performClick();
        // The photo dialog's album option starts a picker for a result, and the test answers that
        // request below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent album = shadowOf(edu).getNextStartedActivityForResult().intent;
        String file = media("diploma.jpg", Bitmap.CompressFormat.JPEG, 40, 30).getRealPath();
        shadowOf(edu).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://" + file)));
        idle();
        edu.btnCommit.performClick();
        waitFor(() -> edu.btnCommit.getText().toString().equals("已提交"));
        assertEquals("您提交的学历信息正在认证中...", edu.tvStatus.getText().toString());
        waitFor(() -> verify.tvEducation.getText().toString().equals("-认证中-"));
    }
}
