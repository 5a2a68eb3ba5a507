/*
 * Checks the two-step identity check. IdentificationActivity validates name and number locally and
 * passes the number to IdentificationActivity2, where both sides of the card go through
 * CameraActivity, are uploaded to OSS and are submitted to the backend. shootBothSides plays the
 * camera round trip Robolectric does not run. It builds each camera screen from its recorded
 * intent, feeds it a bitmap as the inner activity's answer, and hands the camera's result back to
 * the second screen. OssServiceUtil is initialised by hand because no MainActivity runs here.
 */
package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.gamerole.orcameralib.CameraActivity;
import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.OssServiceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class IdentificationActivityTest extends AppTest {
    /**
     * Idling before and after runs pending main-looper work, so the click sees a settled screen
     * and its posted effects finish before any assertion.
     */
    private static void click(Activity activity, int id) {
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    /** Takes the front and the back through the camera screen, as the user does. */
    private static void shootBothSides(IdentificationActivity2 second) {
        for (int side : new int[]{R.id.iv_front, R.id.iv_back}) {
            click(second, side);
            // Each side tap starts CameraActivity for a result, with the file path to write in the
            // intent.
            Intent toCamera = shadowOf(second).getNextStartedActivityForResult().intent;
            assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
            ShadowActivity shadowCamera = shadowOf(camera);
            // The camera screen starts its own activity for a result, and answering it with a
            // 40x25 bitmap under "data" gets the picture written to outputFilePath.
            shadowCamera.receiveResult(shadowCamera.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888)));
            assertEquals(Activity.RESULT_OK, shadowCamera.getResultCode());
            assertTrue(new File(toCamera.getStringExtra("outputFilePath")).isFile());
            // The result goes back with no data; the picture exists only on disk at the path.
            shadowOf(second).receiveResult(toCamera, shadowCamera.getResultCode(), null);
        }
        assertTrue(second.hasFront && second.hasBack);
    }

    @Test
    public void aSubmitTheServerRefusedCanBeSentAgain() throws Exception {
        loginAs(newUser("13923000005", "认证乙", 1));
        OssServiceUtil.getInstance().init();
        Bundle bundle = new Bundle();   // a number the backend's check refuses
        bundle.putString("name", "李四");
        bundle.putString("code", "110105194912310022");
        IdentificationActivity2 second = launch(new Intent(RuntimeEnvironment.getApplication(), IdentificationActivity2.class).putExtra("bundle", bundle));
        shootBothSides(second);
        // Both submits get the refusal toast, so a refused submit leaves the screen able to submit
        // again.
        for (int attempt = 0; attempt < 2; attempt++) {
            ShadowToast.reset();
            click(second, R.id.tv_commit);
            waitFor(() -> "身份证号校验失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Two entries after two attempts: the retry does not add the sides again, and the screen
        // stays open.
        assertEquals(2, second.resultList.size());
        assertFalse(second.isFinishing());
    }

    @Test
    public void nameAndNumberThenBothSidesThroughTheCameraUploadedAndSubmitted() throws Exception {
        loginAs(newUser("13909000021", "认证甲", 1));
        OssServiceUtil.getInstance().init();   // as MainActivity does at start
        IdentificationActivity first = launch(new Intent(RuntimeEnvironment.getApplication(), IdentificationActivity.class));
        // Each triple is name, number and the toast expected, checked in this order.
        String[][] tries = {{"", "", "名字为空"}, {"张三", "", "身份证号为空"}, {"张三", "110105194912310021", "非法的身份证号"}};
        for (String[] t : tries) {
            first.editName.setText(t[0]);
            first.editCode.setText(t[1]);
            click(first, R.id.tv_commit);
            assertEquals(t[2], ShadowToast.getTextOfLatestToast());
        }
        // This number passes the local check, so the first screen finishes and starts the second
        // step.
        first.editCode.setText("11010519491231002X");
        click(first, R.id.tv_commit);
        assertTrue(first.isFinishing());
        IdentificationActivity2 second = launch(shadowOf(first).getNextStartedActivity());
        assertEquals("11010519491231002X", second.code);

        click(second, R.id.tv_commit);
        // Submitting before both sides exist only toasts.
        assertEquals("身份证照片不全", ShadowToast.getTextOfLatestToast());
        shootBothSides(second);
        click(second, R.id.tv_commit);
        // The screen finishes only after both uploads and the submit succeed.
        waitFor(second::isFinishing);   // both uploads reached OSS, else no submit
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, second.resultList.size());
        assertEquals(IdentificationActivity3.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
