/*
 * Records voice while a button is held. Pressing starts a thread that reads 16 kHz mono 16-bit PCM
 * from the microphone, encodes it to AAC with MediaCodec and writes each frame with an ADTS header
 * to filePath. Releasing clears the volatile isRecord flag that the thread polls, waits for the
 * thread to finish the file, and passes the path and duration to AudioCallback; a cancelled
 * gesture stops the same way without calling back. The encoder, output stream and flag are fields
 * shared by the UI thread and the recording thread. The thread's constructor must create the
 * encoder before run uses it.
 */
package com.teldalia.byelone.chat.fragment;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.BaseFragment;
import com.teldalia.byelone.uitls.MediaRecordHelper;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.PercentCircle;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AudioRecordFragment extends BaseFragment {

    @BindView(R.id.progress_bar)
    public PercentCircle progressBar;
    @BindView(R.id.iv_audio_record)
    public ImageView ivAudioRecord;
    /**
     * Frame animation taken from the record button's drawable; it runs only while the button is
     * held.
     */
    public AnimationDrawable animPlay;
    public boolean canRecord = false;
    /**
     * Written on the UI thread and read in the recording loop; volatile lets the loop see the
     * change and stop.
     */
    public volatile boolean isRecord = false;
    public AudioRecordThread audioRecordThread;
    public MediaRecordHelper helper;
    // 音频文件保存路径
    public String filePath = Environment.getExternalStorageDirectory() + "/cameraWuDemo.aac";
    /**
     * Opened by each new AudioRecordThread with append false, so each press overwrites the same
     * file; the encoder drain writes to it.
     */
    public BufferedOutputStream out;
    public AudioCallback callback;
    @BindView(R.id.re_root)
    public RelativeLayout re_root;
    public int height;
    /**
     * Set in startRecord and turned into duration in stopRecord.
     */
    public long startTime;
    public long duration;



    /**
     * Checked on every touch; the dispatcher requests the same pair.
     */
    public static final String[] PERMISSONS = {WRITE_EXTERNAL_STORAGE,RECORD_AUDIO};

    /** For the framework, which recreates the fragment; init then takes both from the host chat. */
    public AudioRecordFragment() {
    }

    /**
     * Used by the chat host, which supplies both values directly, so init does not look them up.
     */
    public AudioRecordFragment(AudioCallback callback,ViewPager  viewPager) {
        this.callback = callback;
        this.viewPager = viewPager;
        this.height = height;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_audio_record;
    }

    /**
     * The cancel button moves this back to page 0.
     */
    public ViewPager viewPager;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init() {
        // A null callback means the framework built the fragment through the no-argument
        // constructor. The host activity must then implement AudioCallback and hold a view with id
        // viewPager.
        if (callback == null) {
            callback = (AudioCallback) getActivity();
            viewPager = getActivity().findViewById(R.id.viewPager);
        }
        AudioRecordFragmentPermissionsDispatcher.needPermissionWithPermissionCheck(this);
        progressBar.setTargetPercent(100);
        // The button's drawable must be an AnimationDrawable, or this cast throws.
        animPlay = (AnimationDrawable) ivAudioRecord.getDrawable();
        helper = new MediaRecordHelper();
        ivAudioRecord.setOnTouchListener((v, event) -> {
            // Without both permissions the press asks again and is consumed, so no recording
            // starts.
            if (!PermissionUtils.hasSelfPermissions(mContext, PERMISSONS)) {
                AudioRecordFragmentPermissionsDispatcher.needPermissionWithPermissionCheck(this);
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    animPlay.start();
                    isRecord = true;
                    // isRecord is set before the thread starts, so its loop runs from the first
                    // check.
                    startRecord();
                    break;
                case MotionEvent.ACTION_UP:
                    animPlay.stop();
                    isRecord = false;
                    // stopRecord blocks until the thread has written its last frame, so the
                    // callback gets a complete file.
                    stopRecord();
                    if (callback != null) {
                        callback.getAudioFile(filePath,duration,progressBar);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    animPlay.stop();
                    isRecord = false;
                    // Stops exactly as a release does but hands nothing to the callback.
                    stopRecord();
                    ToastUtil.showToast(mContext, "取消录音");
                    break;
                default:
                    break;

            }
            // Returning true for ACTION_DOWN lets the view receive the later UP or CANCEL of the
            // same gesture.
            return true;
        });

    }


    /**
     * Each press builds a new thread. Its constructor runs here on the UI thread and opens the
     * file and the encoder before start is called.
     */
    public void startRecord() {
        isRecord = true;
        audioRecordThread = new AudioRecordThread();
        audioRecordThread.start();
        startTime  =System.currentTimeMillis();
    }


    /**
     * One thread per press: it owns the AudioRecord and uses the fragment's out stream and
     * mediaCodec, which its constructor sets.
     */
    public class AudioRecordThread extends Thread {
        public AudioRecord audioRecord = null;

        public AudioRecordThread() {
            // Minimum buffer for 16 kHz mono 16-bit input, where 16000 samples at 2 bytes each
            // make 32000 bytes per second.
            int bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // 麦克风采集：16000Hz，单声道，PCM 16位
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            try {
                out = new BufferedOutputStream(new FileOutputStream(new File(filePath), false));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Replaces mediaCodec with a freshly started encoder; the previous press's encoder was
            // released when its thread ended.
            initAACMediaEncode();//音频硬编码

        }

        @Override
        public void run() {
            super.run();
            //录音+编码
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(filePath);
                audioRecord.startRecording();
                while (isRecord) {
                    // Each read asks for 2048 bytes, which is 1024 samples or 64 ms at 32000 bytes
                    // per second.
                    byte[] audioData = new byte[samples_per_frame];
                    // read blocks until samples arrive, so the loop sees a cleared isRecord only
                    // after its current read returns.
                    int readResult = audioRecord.read(audioData, 0, audioData.length);
                    if (audioRecord != null && readResult > 0) {
                        dstAudioFormatFromPCM(audioData);//往音频硬编码器里写数据
                    }
                }
                // An empty chunk ends the stream: the encoder gives out the frames it still holds.
                dstAudioFormatFromPCM(new byte[0]);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != os) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Stops and frees the microphone and this press's encoder however the loop ends.
                if (null != audioRecord) {
                    audioRecord.stop();
                    audioRecord.release();
                }
                if (null != mediaCodec) {
                    mediaCodec.stop();
                    mediaCodec.release();
                }
            }
        }
    }

    /**
     * Wall-clock milliseconds between press and release. For example, releasing 1500 ms after the
     * press gives 1500. Returns once the recording thread has written the file to its end.
     */
    public void stopRecord() {
        isRecord = false;
        long endTime = System.currentTimeMillis();
        duration  =  endTime- startTime;
        try {
            // Null only if no press has started a thread yet.
            if (audioRecordThread != null) audioRecordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }



    /**
     * The cancel text returns the pager to its first page.
     */
    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        viewPager.setCurrentItem(0);
    }
    //region permissionCheck

    @NeedsPermission({ WRITE_EXTERNAL_STORAGE,RECORD_AUDIO})
    public void needPermission() {
    }

    /**
     * Empty: after a denial, the touch handler asks again on the next press.
     */
    @OnPermissionDenied({WRITE_EXTERNAL_STORAGE,RECORD_AUDIO})
    public void permissionDenied() {

    }

    /**
     * Forwards the result so the dispatcher can call needPermission or permissionDenied.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AudioRecordFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
//endregion

//****************************************  音频采集编码   *****************************************************************************************************//
//****************************************  音频采集编码   *****************************************************************************************************//
//****************************************  音频采集编码   *****************************************************************************************************//
//****************************************  音频采集编码   *****************************************************************************************************//
//****************************************  音频采集编码   *****************************************************************************************************//

    public MediaCodec mediaCodec;
    public MediaCodec.BufferInfo encodeBufferInfo; //编码输出buffer（ByteBuffer）的信息
    /**
     * dstAudioFormatFromPCM fetches both buffer arrays again for every chunk.
     */
    public ByteBuffer[] encodeInputBuffers;
    public ByteBuffer[] encodeOutputBuffers;

    /**
     * A byte count: 2048 bytes hold 1024 16-bit mono samples, one AAC-LC frame. It is also the
     * encoder's maximum input size, so each read fits one input buffer.
     */
    public int samples_per_frame = 1024 * 2;
    /**
     * Holds the last ADTS packet built; each output frame gets a new array.
     */
    public byte[] chunkAudio = new byte[0];//byte 数组，采样存储


    /**
     * Configures an AAC-LC encoder for 16 kHz mono at 64000 bit/s and starts it. The null check
     * skips starting when no encoder object is present.
     */
    private void initAACMediaEncode() {
        try {
            MediaFormat encodeFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1);
            encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            encodeFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
            encodeFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
            encodeFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            encodeFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, samples_per_frame);
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);//创建编码器
            mediaCodec.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mediaCodec == null) {
            return;
        }
        mediaCodec.start();//开始编码
        encodeInputBuffers = mediaCodec.getInputBuffers();  //编码器输入缓冲区
        encodeOutputBuffers = mediaCodec.getOutputBuffers(); //编码器输出缓冲区
        encodeBufferInfo = new MediaCodec.BufferInfo();  //用于描述编码得到的数据的相关信息.
    }


    /**
     * Feeds one PCM chunk into the encoder, then drains every frame that is ready. Each frame gets
     * a 7-byte ADTS header before it is written to out. An empty chunk marks the end of the
     * stream, and the drain then waits for the encoder's last frame.
     */
    private void dstAudioFormatFromPCM(byte[] PCMAudio) {
        boolean end = PCMAudio.length == 0;
        // The arrays and BufferInfo are fetched again on each call, not kept from
        // initAACMediaEncode.
        encodeInputBuffers = mediaCodec.getInputBuffers();
        encodeOutputBuffers = mediaCodec.getOutputBuffers();
        encodeBufferInfo = new MediaCodec.BufferInfo();
        // A timeout of -1 waits for a free input buffer: the encoder frees one as it takes the
        // chunks queued before, whose frames are drained below.
        int input_index = mediaCodec.dequeueInputBuffer(-1);

        ByteBuffer inputBuffer = encodeInputBuffers[input_index];
        inputBuffer.clear();
        // The limit is the chunk length, 2048 bytes for a full read or 0 at the end, which stays
        // within the configured maximum input size.
        inputBuffer.limit(PCMAudio.length);

        //把原始的数据丢到编码器里
        inputBuffer.put(PCMAudio);
        //把值设置回去给编码器
        mediaCodec.queueInputBuffer(input_index, 0, PCMAudio.length, 0, end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);

        // Output is drained until dequeue returns a negative value, meaning no more frames are
        // ready right now; at the end of the stream, none within 10 ms.
        int outIndex = mediaCodec.dequeueOutputBuffer(encodeBufferInfo, end ? 10000 : 0);
        // Format-change and buffer-change notices are also negative, so they end the round as
        // well.
        while (outIndex >= 0) {
            int outBitSize = encodeBufferInfo.size;
            // Example: a 300-byte encoded frame becomes a 307-byte packet.
            int outPacketSize = outBitSize + 7; //7 is ADTS size
            ByteBuffer outBuf = encodeOutputBuffers[outIndex];

            // Position and limit mark exactly the encoded bytes inside the output buffer.
            outBuf.position(encodeBufferInfo.offset);
            outBuf.limit(encodeBufferInfo.offset + outBitSize);

            chunkAudio = new byte[outPacketSize];
            addADTStoPacket(chunkAudio, outPacketSize);

            // The frame goes after the 7 header bytes and fills the packet to its end.
            outBuf.get(chunkAudio, 7, outBitSize);
            outBuf.position(encodeBufferInfo.offset);

            //写到输出流
            try {
                // The end-of-stream buffer may hold no frame; a bare header is not written.
                if (outBitSize > 0) out.write(chunkAudio, 0, chunkAudio.length);
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Returns the buffer to the encoder; false because there is no surface to render to.
            mediaCodec.releaseOutputBuffer(outIndex, false);
            outIndex = mediaCodec.dequeueOutputBuffer(encodeBufferInfo, end ? 10000 : 0);

        }

    }

    /**
     * 添加ADTS头
     */
    private void addADTStoPacket(byte[] packet, int packetLen) {
        // The header stores the profile minus one, so 2 becomes 1; the other two values go in as
        // they are.
        int profile = 2; // AAC LC
        int freqIdx = 8; // 4: 44.1KHz, 8: 16KHz
        int chanCfg = 1; // mono

        // fill in ADTS data
        packet[0] = (byte) 0xFF;
        // Bytes 0 and 1 hold the 12-bit sync word 0xFFF, then MPEG-4, layer 0 and the no-CRC bit,
        // which is why the header is 7 bytes and not 9.
        packet[1] = (byte) 0xF1;
        // Example: (1 << 6) + (8 << 2) + (1 >> 2) = 64 + 32 + 0 = 96.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // The 13-bit frame length, header included, is split over bytes 3 to 5: the top 2 bits
        // here, 8 middle bits in byte 4 and the low 3 bits in byte 5. For 307 bytes, byte 3 is 64,
        // byte 4 is 307 >> 3 = 38 and byte 5 is (3 << 5) + 31 = 127.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x07FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        // The 0x1F in byte 5 and this byte set buffer fullness to all ones and record one raw data
        // block per frame.
        packet[6] = (byte) 0xFC;
    }

    /**
     * Receives the file path, the held time in milliseconds and the progress ring.
     */
    public interface AudioCallback {
        void getAudioFile(String filePath,long duration,PercentCircle progressBar);
    }
}
