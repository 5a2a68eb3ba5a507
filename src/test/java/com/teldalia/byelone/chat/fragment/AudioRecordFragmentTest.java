/*
 * Drives the hold-to-talk voice recorder of the chat screen, with ShadowAudioRecord and
 * ShadowMediaCodec programmed as the device. The chat already holds one incoming text. The test
 * switches the bottom pager to the recorder page and checks four things in order: a press without
 * permissions, a cancelled press, a two-second recording sent as an audio message and played by
 * the adapter's player, and the cancel button returning to the first page. touch sends a single
 * MotionEvent straight to the button, so press, release and cancel can be sent in any order.
 */
package com.teldalia.byelone.chat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.teldalia.byelone.R;
import com.teldalia.byelone.chat.activity.ChatActivity;
import com.teldalia.byelone.chat.activity.ChatScreen;
import com.teldalia.byelone.chat.bean.MsgBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class AudioRecordFragmentTest extends ChatScreen {
    /**
     * Down time and event time are both now, the point (10, 10) lies inside the view, and the meta
     * state is 0.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @Test
    public void holdingTheButtonRecordsAndSendsAVoiceMessage() throws Exception {
        // The device: a microphone giving 16 kHz 16-bit mono in real time, and an AAC encoder taking the recorder's 2048-byte chunks.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Sleeping for the time the bytes would take keeps reads real-time. 16000
                // samples/s × 2 bytes × 1 channel = 32000 bytes/s, so a 2048-byte read sleeps 64
                // ms.
                SystemClock.sleep(size * 1000L / 32000);
                return size;
            }
        });
        // Both buffer sizes are 2048, and the encoder copies each input buffer unchanged to its
        // output.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(2048, 2048, (in, out) -> out.put(in)));
        String me = newUser("13600060401", "阿明", 1), red = newUser("13600060402", "小红", 2);
        // This incoming text is message one in the chat, which is why the list reaches two items
        // after the recording is sent.
        api(red, "c/im/sendMsg", "toId", userId(me), "msgShowType", 1, "value", "说句话");
        ChatActivity chat = openChat(me, false);
        chat.findViewById(R.id.iv_more).performClick();
        idle();
        GridView grid = ((ChatClassifyFragment) chat.fragmentAdapter.getItem(0)).gridView;
        // The first item of the classify grid switches the pager to page 1, the recorder.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(1, chat.viewPager.getCurrentItem());
        AudioRecordFragment recorder = (AudioRecordFragment) chat.fragmentAdapter.getItem(1);

        // Without the permissions a press only asks for them again.
        touch(recorder.ivAudioRecord, MotionEvent.ACTION_DOWN);
        touch(recorder.ivAudioRecord, MotionEvent.ACTION_UP);
        assertTrue(Arrays.asList(shadowOf(chat).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        // Both permissions are granted, so the next press records, and ACTION_CANCEL then discards
        // the recording with a toast.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        touch(recorder.ivAudioRecord, MotionEvent.ACTION_DOWN);
        touch(recorder.ivAudioRecord, MotionEvent.ACTION_CANCEL);
        assertEquals("取消录音", ShadowToast.getTextOfLatestToast());

        touch(recorder.ivAudioRecord, MotionEvent.ACTION_DOWN);
        // Holding for two seconds gives the duration later shown as 2'.
        Thread.sleep(2000);
        // Text typed mid-recording is used to check that sending the audio does not touch the edit
        // box.
        chat.edit.setText("还没写完");
        touch(recorder.ivAudioRecord, MotionEvent.ACTION_UP);
        // The file is handed on once written to its end, and this press's encoder is stopped (it drops its buffers).
        assertTrue(!recorder.audioRecordThread.isAlive());
        assertNull(ReflectionHelpers.getField(recorder.mediaCodec, "mCachedInputBuffers"));
        // Advancing the main looper 500 ms runs the work the release posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> chat.list.size() == 2);
        idle();
        // Sending the recording leaves the text being typed.
        assertEquals("还没写完", chat.edit.getText().toString());
        // texts reads each row as its time label and its content: the earlier text, then the audio
        // with its length in seconds.
        assertEquals(List.of("刚刚", "说句话", "刚刚", "2'"), texts(chat.recyclerView));
        MsgBean.IMAudioBean sent = chat.list.get(1).imAudioBean;
        // The uploaded file must be AAC and larger than 1000 bytes, so an empty or nearly empty
        // recording fails here.
        assertTrue(sent.url.endsWith(".aac") && stored(sent.url) > 1000);
        chat.recyclerView.getChildAt(1).findViewById(R.id.iv_audio).performClick();
        // Tapping the audio icon loads the message's own URL into the adapter's player.
        assertEquals(sent.url, chat.chatAdapter.player.getCurrentMediaItem().playbackProperties.uri.toString());

        recorder.getView().findViewById(R.id.tv_cancel).performClick();
        assertEquals(0, chat.viewPager.getCurrentItem());
    }
}
