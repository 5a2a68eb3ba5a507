/*
 * Covers location messages end to end. One test picks a place on the map screen, sends it, and
 * opens both my shared place and one the partner sends live; it also checks the toast shown when
 * my own fix fails. The other test covers refusals: sending before any place is chosen, and saving
 * the map picture when its folder is missing. The map screen is started for a result, and the test
 * hands that result back to the chat with receiveResult. The byelone.locError system property
 * makes location fail, and it is cleared in finally so later tests get a working fix.
 */
package com.teldalia.byelone.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.bean.MsgBean;
import com.teldalia.byelone.chat.fragment.ChatClassifyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class AMapActivityTest extends ChatScreen {
    @Test
    public void myLocationIsSentAndASharedOneOpensOnTheMap() throws Exception {
        String me = newUser("13600060501", "阿明", 1), red = newUser("13600060502", "小红", 2);
        long meId = userId(me);
        api(red, "c/im/sendMsg", "toId", meId, "msgShowType", 1, "value", "你在哪");
        // The map picture is written under DCIM; the second test shows that saving fails when this
        // folder is missing.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        ChatActivity chat = openChat(me, true);
        chat.findViewById(R.id.iv_more).performClick();
        idle();
        GridView grid = ((ChatClassifyFragment) chat.fragmentAdapter.getItem(0)).gridView;
        // Grid position 3 in the first panel opens the map screen for a result; the request intent
        // is kept so the result can later be matched to it.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        AMapActivity map = launch(request);
        idle();
        // My fix (the stand-in's city) first, then the places around it.
        assertEquals(List.of("Beijing", "Beijing", "39.90970, 116.39820", "Beijing"), texts(map.mRecyclerView).subList(0, 4));
        // Row 2 holds the first nearby place, which comes after the two rows for my own fix.
        map.mRecyclerView.getChildAt(2).performClick();
        idle();
        map.tvRight.performClick();
        idle();
        // Robolectric does not deliver results between activities by itself, so the result code
        // and intent are checked here and then fed to the chat by hand.
        assertEquals(101, shadowOf(map).getResultCode());
        shadowOf(chat).receiveResult(request, 101, shadowOf(map).getResultIntent());
        waitFor(() -> chat.list.size() == 2);
        idle();
        assertEquals(List.of("刚刚", "39.91070, 116.39890"), texts(chat.recyclerView.getChildAt(1)));
        MsgBean.IMMapBean sent = chat.list.get(1).imMapBean;
        // A size above zero shows the map picture really reached object storage under the
        // message's addressUrl.
        assertTrue(stored(sent.addressUrl) > 0);
        chat.recyclerView.getChildAt(1).findViewById(R.id.iv_me_map).performClick();
        LocationActivity shown = launch(shadowOf(app).getNextStartedActivity());
        assertEquals("位置信息", shown.tvTitle.getText().toString());
        // The latitude is read from the marker and the longitude from the camera target, so both
        // the marker and the camera are checked against the sent coordinates.
        assertEquals(Double.parseDouble(sent.latitude), shown.mSelectByListMarker.getPosition().latitude, 1e-9);
        assertEquals(Double.parseDouble(sent.longitude), shown.map.getMap().getCameraPosition().target.longitude, 1e-9);

        // Hers arrives live and opens too; a failed fix of my own position is explained.
        api(red, "c/im/sendMsg", "toId", meId, "msgShowType", 5, "address", "天安门", "latitude", "39.9075", "longitude", "116.3972",
                "addressUrl", upload("p/m.png", new byte[]{1}));
        waitFor(() -> chat.list.size() == 3);
        idle();
        assertEquals(List.of("刚刚", "天安门"), texts(chat.recyclerView.getChildAt(2)));
        System.setProperty("byelone.locError", "12");
        try {
            // Opening the partner's location while my own fix fails must still place the marker at
            // her coordinates (39.9075), as checked below.
            chat.recyclerView.getChildAt(2).findViewById(R.id.iv_me_map).performClick();
            shown = launch(shadowOf(app).getNextStartedActivity());
            idle();
            assertEquals("请在设备的设置中开启app的定位权限。", ShadowToast.getTextOfLatestToast());
            assertEquals(39.9075, shown.mSelectByListMarker.getPosition().latitude, 1e-9);
        } finally {
            System.clearProperty("byelone.locError");
        }
    }

    @Test
    public void sendNeedsAPlaceAndSaysWhenTheMapPictureCannotBeSaved() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        // With the fix failing, no place is selected, so tapping send only shows a toast and the
        // screen stays open.
        System.setProperty("byelone.locError", "12");
        try {
            AMapActivity map = launch(new Intent(app, AMapActivity.class));
            idle();
            map.tvRight.performClick();
            idle();
            assertEquals("请先选择位置", ShadowToast.getTextOfLatestToast());
            assertTrue(!map.isFinishing());
        } finally {
            System.clearProperty("byelone.locError");
        }
        // Located, but the picture's folder cannot be written (here: it is missing).
        new File(Environment.getExternalStorageDirectory(), "DCIM/map.png").delete();
        new File(Environment.getExternalStorageDirectory(), "DCIM").delete();
        AMapActivity map = launch(new Intent(app, AMapActivity.class));
        idle();
        map.tvRight.performClick();
        idle();
        assertEquals("位置图片保存失败", ShadowToast.getTextOfLatestToast());
    }
}
