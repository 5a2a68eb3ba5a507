/*
 * Opens the media of chat messages full screen and saves them. A picture and a video sent by a
 * partner are tapped in ChatActivity, opened in ShowBigPicActivity and ShowVideoActivity, and
 * downloaded. Each saved file's size is checked against the upload. A failed video download must
 * leave the screen ready for another try, and a cover load must not change the options of later
 * image loads.
 */
package com.teldalia.byelone.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.activity.ChatActivity;
import com.teldalia.byelone.chat.activity.ChatScreen;
import com.teldalia.byelone.uitls.GlideUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class ViewAndSaveMediaTest extends ChatScreen {
    /** The size of the file a "…已保存到<path>" toast names. */
    private static long saved(String prefix) {
        // Waits until the latest toast has the given prefix; the rest of that text is taken as the
        // file path.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(prefix));
        // File.length gives 0 for a missing file, so a wrong path fails on the size rather than
        // with an exception.
        return new File(ShadowToast.getTextOfLatestToast().substring(prefix.length())).length();
    }

    @Test
    public void aPictureAndAVideoOpenFullScreenAndAreSaved() throws Exception {
        String me = newUser("13600060301", "阿明", 1), red = newUser("13600060302", "小红", 2);
        long meId = userId(me);
        // The picture is 3 bytes and the video 40000, the sizes the saves must match.
        String pic = upload("p/a.jpg", new byte[]{1, 2, 3}), video = upload("p/v.mp4", new byte[40000]);
        // msgShowType 2 sends a picture and 4 a video; the video below uses the picture as its
        // thumbnail.
        api(red, "c/im/sendMsg", "toId", meId, "msgShowType", 2, "url", pic, "imageWidth", 300, "imageHeight", 300);
        api(red, "c/im/sendMsg", "toId", meId, "msgShowType", 4, "url", video, "thumbnailUrl", pic, "duration", 5000,
                "thumbnailWidth", 300, "thumbnailHeight", 200, "size", 40000, "format", "mp4");
        // Both messages come from the partner and become rows 0 and 1 of the chat.
        ChatActivity chat = openChat(me, false);
        chat.recyclerView.getChildAt(0).findViewById(R.id.iv_me_content).performClick();
        ShowBigPicActivity big = launch(shadowOf(app).getNextStartedActivity());
        assertEquals(pic, big.picUrl);
        big.findViewById(R.id.iv_download).performClick();
        assertEquals(3, saved("图片已保存到"));

        // The video opens once its ring shows 100 %.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        chat.recyclerView.getChildAt(1).findViewById(R.id.iv_me_content).performClick();
        ShowVideoActivity player = launch(shadowOf(app).getNextStartedActivity());
        // The player is given the uploaded URL as its media item.
        assertEquals(video, player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        player.findViewById(R.id.iv_download).performClick();
        assertEquals(40000, saved("视频已保存到"));
        idle();
        // A second save of the same video is answered with a toast instead of a new file.
        player.findViewById(R.id.iv_download).performClick();
        assertEquals("已下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoThatFailsToDownloadMayBeTriedAgain() throws Exception {
        // The URL names a file that was never uploaded, so every download fails.
        ShowVideoActivity player = launch(new android.content.Intent(app, ShowVideoActivity.class).putExtra("videoUrl", server.ossEndpoint() + "/p/gone.mp4"));
        for (int tries = 1; tries <= 2; tries++) {
            player.findViewById(R.id.iv_download).performClick();
            // Copied because the lambda needs an effectively final value; each try adds one toast.
            int shown = tries;
            waitFor(() -> ShadowToast.shownToastCount() == shown);
            assertEquals("视频下载失败", ShadowToast.getTextOfLatestToast());
            // The progress bar is hidden after each failure, and the second round shows the button
            // still works.
            assertEquals(android.view.View.GONE, player.progressBar.getVisibility());
        }
    }

    @Test
    public void aVideoCoverLeavesLaterLoadsTheirOwnOptions() {
        // A cover load with a placeholder runs first, then a plain load with placeholder 0 into
        // another view.
        GlideUtil.loadCover("cover.mp4", R.mipmap.icon_boy, new ImageView(RuntimeEnvironment.getApplication()));
        ImageView other = new ImageView(RuntimeEnvironment.getApplication());
        GlideUtil.loadImg("other.jpg", 0, other);
        idle();
        // Nothing was drawn into the second view, so the cover's placeholder did not carry over to
        // the later load.
        assertNull(other.getDrawable());
    }
}
