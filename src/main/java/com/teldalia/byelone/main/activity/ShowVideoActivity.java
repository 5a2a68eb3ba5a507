/*
 * Plays a video from a videoUrl extra full screen with ExoPlayer and lets the user save it to
 * DCIM/byelone as a timestamped .mp4. The download runs on its own thread and reports through
 * MyHandler. Message what 0 carries a percent in obj that shows the PercentCircle and sets its
 * progress, and what 1 hides it. The isDownLoad flag gates the download button. The player is
 * paused on pause and when a download starts, and released on destroy.
 */
package com.teldalia.byelone.main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.FileUtil;
import com.teldalia.byelone.uitls.MediaScanner;
import com.teldalia.byelone.uitls.MyHandler;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.PercentCircle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShowVideoActivity extends AppCompatActivity implements MyHandler.MyCallback {
    @BindView(R.id.exo_play)
    public PlayerView exoPlay;
    @BindView(R.id.progress_bar)
    public PercentCircle progressBar;

    /**
     * Stays null when no videoUrl extra was given, which is why each use checks it first.
     */
    public ExoPlayer player;
    public String videoUrl;
    /**
     * Set on the UI thread when a download starts and cleared only by the failure path.
     */
    public boolean isDownLoad = false;
    /**
     * Created in onCreate; the download thread posts progress and completion messages through it.
     */
    public MyHandler handler;

    public static void toSActivity(Context context, String videoUrl) {
        Intent intent = new Intent(context, ShowVideoActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_video);
        ButterKnife.bind(this);
        videoUrl = getIntent().getStringExtra("videoUrl");
        if (videoUrl != null)
            playUrl(videoUrl);
        handler = new MyHandler(this, this);
        // The circle stays hidden until the first progress message makes it visible.
        progressBar.setVisibility(View.GONE);
        progressBar.setTargetPercent(100);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null)
            player.setPlayWhenReady(false);
    }

    private void playUrl(String url) {
        // setPlayWhenReady(true) before prepare makes playback begin as soon as enough of the
        // progressive source has buffered.
        player = ExoPlayerFactory.newSimpleInstance(this);
        /* Produces DataSource instances through which media data is loaded. */
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getString(R.string.app_name)));
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        exoPlay.setPlayer(player);
        player.setPlayWhenReady(true);
        player.prepare(videoSource);
    }


    /**
     * 获取网络数据
     */
    private void bytesToVideoFile() {
        try {
            URL url = new URL(videoUrl);
            // This connection is used only to read Content-Length, which is -1 when the server
            // omits it; the bytes come from a separate stream opened on the same URL.
            HttpURLConnection urlcon = (HttpURLConnection) url.openConnection();
            int fileLength = urlcon.getContentLength();

            String cachePath = System.currentTimeMillis() + "";
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM + "/byelone";
            FileUtil.makeRootDirectory(rootPath);
            final File file = new File(rootPath, cachePath + ".mp4");
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = new URL(videoUrl).openStream();
            int len = 10 * 1024;
            byte[] bs = new byte[len];
            int temp = 0;
            long downloaded = 0;
            while ((temp = is.read(bs)) != -1) {
                fos.write(bs, 0, temp);
                downloaded += temp;
                // A progress message is posted after every chunk, so a large file sends many
                // updates.
                Message message = handler.obtainMessage(0);
                // Multiplies before dividing so integer division keeps the percent. For example,
                // 5,120 of 20,480 bytes gives 25. The long counter keeps the multiplication from
                // overflowing on large files. Without a length (-1 or 0) the circle stays at 0.
                message.obj = fileLength > 0 ? (int) (downloaded * 100 / fileLength) : 0;
                handler.sendMessage(message);
            }
            fos.flush();
            fos.close();
            is.close();
            // what 1 hides the circle once the file is fully written, before the gallery scan and
            // toast.
            runOnUiThread(() -> {
                handler.sendEmptyMessage(1);
                // 最后通知图库更新
                new MediaScanner(this).scanFile(file, "image/.mp4");
                ToastUtil.showToast(this, "视频已保存到" + file.getAbsolutePath());
            });
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> {
                // A failed download hides the circle and may be tried again.
                isDownLoad = false;
                handler.sendEmptyMessage(1);
                ToastUtil.showToast(this, "视频下载失败");
            });
        }

    }

    @Override
    public void handleMessage(Message msg) {
        // The cast unboxes the Integer set in bytesToVideoFile; any what other than 0 or 1 is
        // ignored.
        switch (msg.what) {
            case 0:
                int percent = (int) msg.obj;
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgressRate(percent);
                break;
            case 1:
                progressBar.setVisibility(View.GONE);
                break;

        }
    }

    @OnClick({R.id.iv_close, R.id.iv_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_download:
                // isDownLoad is set before the thread starts and is reset only when the download
                // fails, so each screen saves the video at most once.
                if (isDownLoad) {
                    ToastUtil.showToast(this, "已下载");
                } else {
                    // Playback is paused so the video does not keep streaming while the same file
                    // downloads.
                    if (player != null)
                        player.setPlayWhenReady(false);
                    isDownLoad = true;
                    new Thread(this::bytesToVideoFile).start();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's decoders and network resources, which would otherwise
        // outlive the activity.
        if (player != null) {
            player.release();
        }
    }
}
