/*
 * Runs the avatar change from the "me" tab through the personal page's photo dialog. The first
 * upload writes a real picture, goes into review, updates the stored account and the "me" tab, and
 * leaves a picture address the server can fetch. The second upload's crop writes nothing, and the
 * page then shows the review-failed state with its toast.
 */
package com.teldalia.byelone.me.activity;

import static com.teldalia.byelone.login.activity.LoginTest.click;
import static com.teldalia.byelone.login.activity.LoginTest.next;
import static com.teldalia.byelone.login.activity.LoginTest.toast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.main.fragment.MeFragment;
import com.teldalia.byelone.uitls.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PersonActivityAvatarTest extends AppTest {
    /**
     * picture decides whether the crop step writes an image. The helper then waits until the
     * status label is visible and reads exactly status.
     */
    private static void upload(PersonActivity person, boolean picture, String status) throws Exception {
        person.ivHead.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        // Passes the camera helper's imgPath as a supplier, read only when pickPhoto needs it,
        // because the path is only set once the photo option has been chosen.
        pickPhoto(person, () -> person.takePhoto.imgPath, picture);
        waitFor(() -> person.tvAvatarStatus.getVisibility() == View.VISIBLE && status.contentEquals(person.tvAvatarStatus.getText()));
    }

    @Test
    public void cameraPhotoWaitsForReviewAndAFailedUploadIsRefused() throws Exception {
        String token = newUser("13904041201", "换头像", 2);
        loginAs(token);
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main, R.id.btn_me);
        // Index 3 of the main pager adapter is the "me" fragment, which the test keeps to check
        // its own avatar label later.
        MeFragment me = (MeFragment) main.adapter.getItem(3);
        me.llMe.performClick();
        idle();
        // next() takes the intent the fragment started, and launch opens it as a real activity.
        PersonActivity person = launch(next());
        waitFor(() -> "换头像".contentEquals(person.tvName.getText()));
        // Before any upload, the status label is hidden.
        assertEquals(View.GONE, person.tvAvatarStatus.getVisibility());
        upload(person, true, "审核中");
        assertEquals("头像审核中", toast());
        // The cached account now holds the avatar state 2, which goes with the "审核中" label.
        assertEquals(2, AccountManager.getUserInfo().getAvatarStats());
        // The server's stored picture address must point to an upload that can really be fetched.
        assertFetchable(api(token, "c/user/userBaseInfo").get("picture").getAsString());
        // The "me" tab reloads and marks the avatar as under review too.
        waitFor(() -> "审核中".contentEquals(me.tvAvatarStatus.getText()) && me.tvAvatarStatus.getVisibility() == View.VISIBLE);
        // A crop that wrote nothing fails to upload, yet the address is sent: the server finds no picture there.
        upload(person, false, "审核失败");
        assertEquals("头像审核未通过，请重新上传", toast());
    }
}
