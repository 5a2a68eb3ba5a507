/*
 * Tests that the avatar upload screen gates its photos and base-info buttons on the avatar's
 * review status. upload taps the head image, chooses the album in the dialog, has pickPhoto write
 * a picture or nothing, and waits for tvStatus to show the expected status. A failed upload leaves
 * both buttons refused. An approved upload stores a fetchable avatar, and replacing it shows the
 * under-review status while the buttons still open their screens.
 */
package com.teldalia.byelone.login.activity;

import static com.teldalia.byelone.login.activity.LoginTest.click;
import static com.teldalia.byelone.login.activity.LoginTest.login;
import static com.teldalia.byelone.login.activity.LoginTest.next;
import static com.teldalia.byelone.login.activity.LoginTest.registered;
import static com.teldalia.byelone.login.activity.LoginTest.toast;
import static com.teldalia.byelone.login.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.me.activity.MyPhotosActivity;
import com.teldalia.byelone.me.activity.PersonInfoActivity;
import com.teldalia.byelone.uitls.AccountManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UploadAvatarActivityTest extends AppTest {
    private static void upload(UploadAvatarActivity screen, boolean picture, String status) throws Exception {
        screen.ivHead.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        pickPhoto(screen, () -> screen.takePhoto.imgPath, picture);
        waitFor(() -> status.contentEquals(screen.tvStatus.getText()));
    }

    @Test
    public void avatarReviewStatusesGateTheNextSteps() throws Exception {
        // An account at register step 1, so the password login routes to this screen.
        registered("13904041101");
        Login login = login();
        login.agreementCb.performClick();
        type(login, R.id.edit_number, "13904041101");
        type(login, R.id.edit_pwd, "pass1234");
        click(login, R.id.tv_login);
        UploadAvatarActivity screen = launch(next());
        // Before any upload, both buttons answer with the same refusal toast.
        click(screen, R.id.btn_go_info);
        assertEquals("请先上传头像", toast());
        // A crop that wrote nothing: the upload fails, so the server is not told and nothing unlocks.
        upload(screen, false, "");
        click(screen, R.id.tv_go_photos);
        assertEquals("请先上传头像", toast());
        upload(screen, true, "审核通过");
        // The avatar URL the server now holds must be fetchable.
        assertFetchable(api(AccountManager.ppu, "c/user/userBaseInfo").get("picture").getAsString());
        // Changing an approved avatar waits for review: the server answers code 2, a success for this call only.
        upload(screen, true, "审核中");
        click(screen, R.id.tv_go_photos);
        Intent photos = next();
        assertEquals(MyPhotosActivity.class.getName(), photos.getComponent().getClassName());
        // The photos screen is told, through its bundle, that this is the first login.
        assertTrue(photos.getBundleExtra("bundle").getBoolean("isFirstLogin"));
        click(screen, R.id.btn_go_info);
        assertEquals(PersonInfoActivity.class.getName(), next().getComponent().getClassName());
        // Leaving for person info finishes the upload screen.
        assertTrue(screen.isFinishing());
    }
}
