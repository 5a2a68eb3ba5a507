/*
 * Sends pictures and a video from the chat's extra panel. The pick helper answers the picker with
 * PictureSelector's own result format, then the tests wait until every message has a server id and
 * check the uploaded objects and the rows built from them. The sizes checked in storage equal
 * width × height for each file made by media: 1536 × 1024 = 1572864, 100 × 300 = 30000, and 10 ×
 * 10 = 100. A last test checks that the rounded image view reads its corner attribute from the
 * attribute set.
 */
package com.teldalia.byelone.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.bean.MsgBean;
import com.teldalia.byelone.chat.fragment.ChatClassifyFragment;
import com.teldalia.byelone.weidgt.RoundImageViewByBitmapShader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.List;

public class SendMediaTest extends ChatScreen {
    /** Opens the chat, taps the panel's entry and answers the picker with the chosen files, as PictureSelector returns them. */
    private ChatActivity pick(String me, String red, int entry, LocalMedia... chosen) throws Exception {
        // The partner's message gives me a talk to open; it takes position 0, so the sent media
        // start at position 1.
        api(red, "c/im/sendMsg", "toId", userId(me), "msgShowType", 1, "value", "发来看看");
        ChatActivity chat = openChat(me, false);
        chat.findViewById(R.id.iv_more).performClick();
        idle();
        GridView grid = ((ChatClassifyFragment) chat.fragmentAdapter.getItem(0)).gridView;
        grid.performItemClick(grid.getChildAt(entry), entry, entry);
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The result is built with PictureSelector.putIntentResult and a mutable ArrayList, which
        // is the form the chat reads back.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(List.of(chosen))));
        idle();
        return chat;
    }

    @Test
    public void picturesAreUploadedAndSent() throws Exception {
        ChatActivity chat = pick(newUser("13600060201", "阿明", 1), newUser("13600060202", "小红", 2), 1,
                media("a.jpg", Bitmap.CompressFormat.JPEG, 400, 200), media("b.gif", null, 100, 300));
        assertEquals(3, chat.chatAdapter.getItemCount());
        // Waiting until every message has a msgId means each upload and send has finished,
        // including the first message, which already had its id.
        waitFor(() -> chat.list.stream().allMatch(m -> m.msgId != null));
        idle();
        int[][] sizes = {{400, 200}, {100, 300}};
        for (int i = 1; i <= 2; i++) {
            View row = chat.recyclerView.getLayoutManager().findViewByPosition(i), picture = row.findViewById(R.id.iv_me_content);
            MsgBean sent = (MsgBean) row.getTag();
            // Uploaded objects are stored under the sender's id followed by /im/.
            assertTrue(sent.imPictureBean.url.startsWith(server.ossEndpoint() + "/" + userId(chat) + "/im/"));
            // The picture is re-encoded as JPEG, the GIF sent as it is.
            assertTrue(i == 1 ? stored(sent.imPictureBean.url) > 0 : stored(sent.imPictureBean.url) == 30000);
            assertEquals(View.VISIBLE, picture.getVisibility());
            // The displayed height keeps the picture's proportions: for 400 × 200 it is width ×
            // 200 / 400, half the width; for 100 × 300 it is three times the width.
            assertEquals(picture.getLayoutParams().width * sizes[i - 1][1] / sizes[i - 1][0], picture.getLayoutParams().height);
            assertEquals(View.GONE, row.findViewById(R.id.progress_bar).getVisibility());
        }
    }

    @Test
    public void aVideoIsUploadedWithItsCoverAndSent() throws Exception {
        LocalMedia video = media("c.mp4", null, 1536, 1024);
        // 83000 ms is 83 s, which is displayed as 01:23.
        video.setDuration(83000);
        // A frame is registered at time 1 for this path so a cover can be taken from the video;
        // its 320 px width then appears as thumbnailWidth.
        ShadowMediaMetadataRetriever.addFrame(video.getRealPath(), 1, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        ChatActivity chat = pick(newUser("13600060203", "阿明", 1), newUser("13600060204", "小红", 2), 4, video);
        waitFor(() -> chat.list.get(1).msgId != null);
        idle();
        View row = chat.recyclerView.getLayoutManager().findViewByPosition(1);
        // 1572864 bytes divided by 1048576 is 1.5, which is displayed as 1.50M.
        assertEquals(List.of("刚刚", "1.50M", "01:23"), texts(row));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_play).getVisibility());
        MsgBean.IMVideoBean sent = ((MsgBean) row.getTag()).imVideoBean;
        assertTrue(stored(sent.url) == 1572864 && stored(sent.thumbnailUrl) > 0 && sent.thumbnailUrl.endsWith(".jpg"));
        assertEquals(320, sent.thumbnailWidth);
    }

    @Test
    public void aPictureThatCannotBeDecodedIsSentAsItIs() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false);   // as on a device: these bytes decode to no bitmap
        ChatActivity chat = pick(newUser("13600060205", "阿明", 1), newUser("13600060206", "小红", 2), 1, media("bad.jpg", null, 10, 10));
        waitFor(() -> chat.list.stream().allMatch(m -> m.msgId != null));
        // The undecodable file is uploaded unchanged, so its stored size is the original 100
        // bytes.
        assertEquals(100, stored(chat.list.get(1).imPictureBean.url));
    }

    @Test
    public void thePictureViewReadsTheCornersItIsInflatedWith() {
        RoundImageViewByBitmapShader view = new RoundImageViewByBitmapShader(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.topRight, "true").build());
        assertTrue(view.topRight);
    }

    private long userId(ChatActivity chat) {
        return chat.userInfo.getUserId();
    }
}
