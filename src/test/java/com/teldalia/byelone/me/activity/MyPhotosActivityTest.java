/*
 * Checks the photo wall end to end and MyPhotosAdapter on its own. The first two tests pick photos
 * through a faked PictureSelector result on SetWallActivity, upload them, commit the wall and read
 * it back through the API; the second fails the first commit by pointing baseUrl at an unreachable
 * address, then retries. The last three put an adapter on a bare RecyclerView laid out by hand
 * with shown and lay. They check that replacing, inserting and removing items reach the list, so
 * views and click positions follow the data.
 */
package com.teldalia.byelone.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.activity.MainActivity;
import com.teldalia.byelone.me.adapter.MyPhotosAdapter;
import com.teldalia.byelone.me.bean.PhotoBean;
import com.teldalia.byelone.uitls.OssServiceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MyPhotosActivityTest extends AppTest {
    @Test
    public void twoPickedPhotosAreUploadedAndShownOnTheWall() throws Exception {
        String token = newUser("13800000361", "Cat", 2);
        MainActivity main = meTab(token);
        MyPhotosActivity photos = clickTo(main.findViewById(R.id.ll_photo));
        SetWallActivity wall = clickTo(photos.tvRight);
        wall.tvCommit.performClick();
        // Committing with nothing picked only toasts.
        assertEquals("未选择图片", ShadowToast.getTextOfLatestToast());

        // Tapping the first cell opens a sheet whose album item starts the picker for a result.
        wall.gridView.getChildAt(0).findViewById(R.id.iv_background).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_album).performClick();
        Intent picker = shadowOf(wall).getNextStartedActivityForResult().intent;
        List<LocalMedia> picked = new ArrayList<>(List.of(media("p1.jpg", Bitmap.CompressFormat.JPEG, 30, 40), media("p2.jpg", Bitmap.CompressFormat.JPEG, 50, 20)));
        // putIntentResult packs the picked list as the picker would return it.
        shadowOf(wall).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        idle();
        assertEquals(3, wall.gridView.getAdapter().getCount());   // two photos and the add slot

        wall.tvCommit.performClick();
        // After the commit the wall screen finishes, then the photos screen's banner and the me
        // tab's count update.
        waitFor(wall::isFinishing);
        waitFor(() -> photos.banner.data != null && photos.banner.data.size() == 2);
        assertFetchable(String.valueOf(photos.banner.data.get(1).getXBannerUrl()));
        waitFor(() -> texts(main.findViewById(R.id.ll_photo)).contains("(2/6)"));
        // Both files reached the OSS store under the keys sent (status 1), with the picker's sizes.
        String wallJson = api(token, "c/user/queryUserPhoto").toString();
        assertTrue(wallJson, wallJson.matches(".*\"photoStatus\":1.*\"photoStatus\":1.*") && wallJson.contains("\"width\":50"));
    }

    @Test
    public void aCommitAfterAFailedOneSubmitsTheWall() throws Exception {
        String token = newUser("13923000001", "Dot", 2);
        loginAs(token);
        OssServiceUtil.getInstance().init();   // as MainActivity does at start, with its upload token at hand
        ((OSSFederationCredentialProvider) OssServiceUtil.credentialProvider).getValidFederationToken();
        SetWallActivity wall = launch(new Intent(RuntimeEnvironment.getApplication(), SetWallActivity.class));
        wall.gridView.getChildAt(0).findViewById(R.id.iv_background).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        shadowOf(wall).receiveResult(shadowOf(wall).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(media("p3.jpg", Bitmap.CompressFormat.JPEG, 30, 40)))));
        idle();
        String backend = MyApplication.baseUrl;
        MyApplication.baseUrl = "http://127.0.0.1:1/";   // the upload goes through, the commit request fails
        wall.tvCommit.performClick();
        // The progress dialog closing marks the end of the failed commit.
        waitFor(() -> !wall.dialog.isShowing());
        MyApplication.baseUrl = backend;
        wall.tvCommit.performClick();
        waitFor(wall::isFinishing);
        // Exactly one photo: the failed commit stored none and the retry stored one.
        assertEquals(1, api(token, "c/user/queryUserPhoto").getAsJsonArray("list").size());
    }

    /** A list of the wall's photo adapter, laid out on a screen. */
    private static RecyclerView shown(MyPhotosAdapter adapter) {
        // A set-up activity supplies the RecyclerView's context.
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(Activity.class).setup().get());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        return lay(list);
    }

    private static RecyclerView lay(RecyclerView list) {
        // Exact sizes of 1080 by 20000 px let every item be laid out, and layout applies pending
        // adapter updates.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static List<PhotoBean> photos(int n) {
        List<PhotoBean> out = new ArrayList<>();
        // Blank beans, since only the count matters to these tests.
        for (int i = 0; i < n; i++) out.add(new PhotoBean());
        return out;
    }

    @Test
    public void replacingThePhotosWithFewerShowsTheFewer() {
        MyPhotosAdapter adapter = new MyPhotosAdapter();
        RecyclerView list = shown(adapter);
        adapter.replaceAll(photos(3));
        // Laying out three rows first means the shrink is checked against a filled list.
        lay(list);
        adapter.replaceAll(photos(1));
        assertEquals(1, lay(list).getChildCount());
    }

    @Test
    public void addedPhotosAreInsertedBeforeTheOthers() {
        MyPhotosAdapter adapter = new MyPhotosAdapter();
        // Items are added to dataList before the adapter is attached, so no notification is needed
        // for them.
        adapter.dataList.addAll(photos(2));
        RecyclerView list = shown(adapter);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        adapter.addData(0, photos(1));
        assertEquals(3, lay(list).getChildCount());
        // The old first holder now sits at position 1: the insert reached the list as an insert at
        // 0, so existing views moved rather than being rebound.
        assertSame(first, list.findViewHolderForAdapterPosition(1));
    }

    @Test
    public void aTapAfterARemovalReportsTheItemsPositionNow() {
        MyPhotosAdapter adapter = new MyPhotosAdapter();
        List<Integer> tapped = new ArrayList<>();
        adapter.setOnItemClickLitener((view, position) -> tapped.add(position));
        adapter.dataList.addAll(photos(3));
        RecyclerView list = shown(adapter);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        adapter.removeData(0);
        lay(list);
        second.performClick();
        // The view that was at position 1 reports 0 after removing item 0, so the position is read
        // when tapped, not when bound.
        assertEquals(List.of(0), tapped);
    }
}
