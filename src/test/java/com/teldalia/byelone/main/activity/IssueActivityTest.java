/*
 * Drives the moment-publishing screen as a user would. Each test logs a new user in and opens the
 * moments tabs. It enters IssueActivity through the publish button and a choice in the dialog that
 * follows, then picks media and commits. The helpers share the tabs field, so issue and publish
 * can run only after a test has filled it. Publish then waits until the user's own list and the
 * list of all moments both lead with the new moment. Static state left by earlier tests, such as
 * the OSS client and the picker's last-click time, is reset before the test relies on it.
 */
package com.teldalia.byelone.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.teldalia.byelone.AppTest;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.fragment.MomentAllFragment;
import com.teldalia.byelone.main.fragment.MomentFragment;
import com.teldalia.byelone.main.fragment.MomentFragmentTest;
import com.teldalia.byelone.uitls.OssServiceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class IssueActivityTest extends AppTest {
    /**
     * Filled by MomentFragmentTest.openMoments. Index 0 is the list of all moments, whose parent
     * fragment holds the publish button. Index 2 is the user's own list, which publish compares
     * with it.
     */
    private MomentFragment[] tabs;

    /** Opens the moments tab as the user, then IssueActivity through 发布 and the MomentDialog choice. */
    private IssueActivity issue(int choice) throws Exception {
        ((MomentAllFragment) tabs[0].getParentFragment()).tvIssue.performClick();
        idle();
        // The choice view id picks the kind of moment; the tests pass R.id.tv_picture, tv_video or
        // tv_text.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        idle();
        // The screen is started from the application, so its intent is taken from the
        // application's shadow and launched by hand.
        return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Commits, and gives the text of the dialog it shows. */
    private static String commit(IssueActivity issue) {
        issue.tvCommit.performClick();
        idle();
        // Reads whatever dialog is latest, so a commit that opens no new dialog would return the
        // text of an earlier one.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    /** Picks the files through the add slot, PhotoDialog's album and PictureSelector's result. */
    private static void pick(IssueActivity issue, LocalMedia... media) throws Exception {
        // PictureSelector ignores a pick within 800 ms (Robolectric's clock) of the last, also one of an earlier test.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, hence the null target; zero puts the last pick far enough back that
        // this one counts.
        last.set(null, 0L);
        // The last grid child is taken as the add slot, so the grid must have room left for the
        // pick to start.
        issue.gridView.getChildAt(issue.gridView.getChildCount() - 1).findViewById(R.id.iv_background).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(issue).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The result is built by PictureSelector's own helper, so the activity reads it as if the
        // picker had returned the given media in order.
        shadowOf(issue).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        idle();
    }

    /** Publishes as the user's n-th moment, which both lists then show first; gives the keys of its uploads, each in the OSS store. */
    private List<String> publish(IssueActivity issue, int n) throws Exception {
        issue.tvCommit.performClick();
        // Waiting for the screen to finish covers the uploads and the server call; the success
        // toast is checked only after that.
        waitFor(issue::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // n counts the user's own moments, so with one already published this waits for 2.
        // Matching momentId shows that the all-moments list leads with the same moment.
        waitFor(() -> tabs[2].list.size() == n && !tabs[0].list.isEmpty() && tabs[0].list.get(0).momentId == tabs[2].list.get(0).momentId);
        List<String> keys = new ArrayList<>();
        if (tabs[0].list.get(0).momentUrlList != null) {
            for (var pic : tabs[0].list.get(0).momentUrlList) {
                assertFetchable(pic.momentUrl);
                // Removing the endpoint and its slash leaves the object key; for example,
                // endpoint/12/moment/a.png gives 12/moment/a.png.
                keys.add(pic.momentUrl.replace(server.ossEndpoint() + "/", ""));
            }
        }
        // A moment with no URL list, such as a text moment, gives an empty list.
        return keys;
    }

    @Test
    public void textWithPicturesIsCheckedUploadedAndPublished() throws Exception {
        // The OSS client is static and may remain from an earlier test; clearing it makes the wait
        // below stand for this login's client.
        OssServiceUtil.oss = null;
        tabs = MomentFragmentTest.openMoments(newUser("13707000311", "Ann", 2));
        waitFor(() -> OssServiceUtil.oss != null);
        IssueActivity issue = issue(R.id.tv_picture);
        assertEquals("上传图片", issue.tvType.getText().toString());
        assertEquals("输入内容不能为空", commit(issue));
        issue.editContent.setText("nine pictures");
        assertEquals("您选择的是发布文字+图片动态\n必须要上传图片才能发布动态哦", commit(issue));

        LocalMedia[] nine = new LocalMedia[9];
        // Each picture is 40 wide and 30 + i high, so nine[1] is 31 high, the height checked at
        // the end.
        for (int i = 0; i < 9; i++) nine[i] = media(i + ".png", Bitmap.CompressFormat.PNG, 40, 30 + i);
        pick(issue, nine);
        assertEquals(9, issue.list.size());
        // Nine fill the grid; closing the first brings the add slot back at the end.
        issue.gridView.getChildAt(0).findViewById(R.id.iv_close).performClick();
        idle();
        assertEquals(9, issue.list.size());
        assertEquals(nine[1].getRealPath(), issue.list.get(0).path);
        // Nine entries remain: eight pictures and the add slot, which is an entry with an empty
        // name.
        assertEquals("", issue.list.get(8).name);
        List<String> keys = publish(issue, 1);
        // Eight keys, one per remaining picture; the add slot is not uploaded.
        assertEquals(8, keys.size());
        assertTrue(keys.get(0).matches("\\d+/moment/.+\\.png"));
        assertTrue(texts(MomentFragmentTest.row(tabs[0], 0).itemView).contains("nine pictures"));
        assertEquals(8, MomentFragmentTest.row(tabs[0], 0).gridView.getChildCount());
        // The first remaining picture was nine[1], created 31 high, so its height went through to
        // the server and back.
        assertEquals(31, tabs[0].list.get(0).momentUrlList.get(0).height);
    }

    @Test
    public void videoMomentNeedsItsVideoAndTextMomentNeedsNone() throws Exception {
        // Cleared again so this login's OSS client is the one awaited.
        OssServiceUtil.oss = null;
        tabs = MomentFragmentTest.openMoments(newUser("13707000312", "Bob", 1));
        waitFor(() -> OssServiceUtil.oss != null);
        IssueActivity issue = issue(R.id.tv_video);
        issue.editContent.setText("a video");
        pick(issue, media("clip.mp4", null, 320, 240));
        // Closing the video brings the add slot back; without a video the check stops the publish.
        issue.gridView.getChildAt(0).findViewById(R.id.iv_close).performClick();
        idle();
        assertEquals("您选择的是发布文字+视频动态\n必须要上传视频才能发布动态哦", commit(issue));
        pick(issue, media("clip.mp4", null, 320, 240));
        // A single entry: once a video is chosen, the grid offers no add slot.
        assertEquals(1, issue.gridView.getAdapter().getCount());
        // Blank text passes the screen's check, not the server's; a second try then publishes.
        issue.editContent.setText(" ");
        issue.tvCommit.performClick();
        waitFor(() -> "输入内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        issue.editContent.setText("a video");
        assertEquals(1, publish(issue, 1).size());
        // The published moment carries momentType 2, the value this video moment gets.
        assertEquals(2, tabs[0].list.get(0).momentType);

        // The same tabs are reused, so this text moment is the user's second and publish waits for
        // 2.
        issue = issue(R.id.tv_text);
        assertEquals(android.view.View.GONE, issue.gridView.getVisibility());
        issue.editContent.setText("just words");
        // No pictures, so no upload keys.
        assertEquals(0, publish(issue, 2).size());
        assertEquals("just words", MomentFragmentTest.row(tabs[0], 0).tvContent.getText().toString());
    }
}
