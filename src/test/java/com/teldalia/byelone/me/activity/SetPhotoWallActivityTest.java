/*
 * Builds photo walls through the album picker, with content URIs that a shadow content resolver
 * maps to real JPEG files. Each photo's width is 60 plus its index, so the widths stored on the
 * server show which photos were uploaded. The tests drop one photo from a full wall and from a
 * partial one, then commit. They check that the server keeps the remaining photos with their
 * widths, photo-wall paths that can be fetched, and status 1.
 */
package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.OssServiceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SetPhotoWallActivityTest extends AppTest {
    /** Picks photo i (60+i by 40 pixels) from the album through the add tile. */
    private static void pick(SetPhotoWallActivity wall, int i) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String file = media("album" + i + ".jpg", Bitmap.CompressFormat.JPEG, 60 + i, 40).getRealPath();
        Uri picked = Uri.parse("content://album/" + i);   // the album app's answer: a row with the file's path
        RoboCursor row = new RoboCursor();
        row.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{file}});
        shadowOf(app.getContentResolver()).setCursor(picked, row);
        idle();
        // The add tile is the grid's last child.
        wall.gridView.getChildAt(wall.gridView.getChildCount() - 1).findViewById(R.id.iv_background).performClick();
        Intent album = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(wall).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void onAFullWallClosingAPhotoDropsThatOneAndTheOthersGoUpWithTheirWidths() throws Exception {
        String token = newUser("13923000004", "照片乙", 2);
        loginAs(token);
        OssServiceUtil.getInstance().init();
        SetPhotoWallActivity wall = launch(new Intent(RuntimeEnvironment.getApplication(), SetPhotoWallActivity.class));
        // Six picks fill the wall with photos 60 to 65 wide.
        for (int i = 0; i < 6; i++) pick(wall, i);
        // The sixth photo's name is kept so its new position can be checked once the first photo
        // is dropped.
        String kept = wall.list.get(5).name;
        idle();
        wall.gridView.getChildAt(0).findViewById(R.id.iv_close).performClick();   // drops the first photo (60 wide)
        idle();
        assertEquals(kept, wall.list.get(4).name);
        // After the drop, the sixth slot holds an entry with an empty name, and the kept photo
        // moves up to index 4.
        assertTrue(wall.list.get(5).name.isEmpty());
        wall.findViewById(R.id.tv_commit).performClick();
        waitFor(wall::isFinishing);
        List<Integer> widths = new ArrayList<>();
        for (JsonElement photo : api(token, "c/user/queryUserPhoto").getAsJsonArray("list")) widths.add(photo.getAsJsonObject().get("width").getAsInt());
        // Widths are sorted because the server's order isn't asserted. The 60-wide photo was
        // dropped, leaving 61 to 65.
        widths.sort(null);
        assertEquals(List.of(61, 62, 63, 64, 65), widths);
    }

    @Test
    public void picksThreePhotosDropsOneUploadsTheOthersAndTheWallHoldsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = newUser("13909000031", "照片甲", 2);
        loginAs(token);
        OssServiceUtil.getInstance().init();   // as MainActivity does at start
        SetPhotoWallActivity wall = launch(new Intent(app, SetPhotoWallActivity.class));
        idle();
        wall.findViewById(R.id.tv_commit).performClick();
        // Committing an empty wall is refused with a toast.
        assertEquals("未选择图片", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 3; i++) pick(wall, i);
        // Three picks give four entries; the list also holds one more entry beyond the photos.
        assertEquals(4, wall.list.size());
        idle();
        wall.gridView.getChildAt(0).findViewById(R.id.iv_close).performClick();   // drops the first photo
        idle();
        assertEquals(3, wall.list.size());
        idle();
        wall.findViewById(R.id.tv_commit).performClick();
        waitFor(wall::isFinishing);
        JsonArray photos = api(token, "c/user/queryUserPhoto").getAsJsonArray("list");
        // Only the two photos left after the drop reach the server.
        assertEquals(2, photos.size());
        for (JsonElement photo : photos) {
            // Each stored photo has a path under /photowall/, can be fetched, and has status 1.
            assertTrue(photo.getAsJsonObject().get("photo").getAsString().contains("/photowall/"));
            assertFetchable(photo.getAsJsonObject().get("photo").getAsString());
            assertEquals(1, photo.getAsJsonObject().get("photoStatus").getAsInt());
        }
    }
}
