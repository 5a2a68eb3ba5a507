/*
 * Shows pictures full screen. It shows either a single image from a picUrl extra or a swipeable
 * pager built from a urlList extra that starts at a given index. In pager mode, initViewPager
 * builds one PhotoView per URL and keeps picUrl equal to the URL of the page on screen. The
 * download button copies whatever picUrl holds at that moment into a timestamped .jpg under
 * DCIM/byelone on a background thread, then scans it into the gallery and shows a toast on the UI
 * thread.
 */
package com.teldalia.byelone.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.photoview.PhotoView;
import com.teldalia.byelone.R;
import com.teldalia.byelone.main.adapter.LargePictureAdapter;
import com.teldalia.byelone.uitls.FileUtil;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.MediaScanner;
import com.teldalia.byelone.uitls.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShowBigPicActivity extends AppCompatActivity {
    @BindView(R.id.disc_pic)
    public PhotoView discPic;


    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    @BindView(R.id.tv_index)
    public TextView tvIndex;

    /**
     * Holds the single picture's URL or, in pager mode, the current page's URL; the download saves
     * this URL.
     */
    public String picUrl;
    public List<String> stringList;
    /**
     * Page views in the same order as stringList, so one page position indexes both lists.
     */
    public List<View> list = new ArrayList<>();
    public LargePictureAdapter adapter;

    public int index;

    /**
     * Opens pager mode; index is zero-based and must lie within listUrl, because initViewPager
     * reads stringList.get(index).
     */
    public static void toSActivity(Context context, ArrayList<String> listUrl, int index) {
        Intent intent = new Intent(context, ShowBigPicActivity.class);
        intent.putStringArrayListExtra("urlList", listUrl);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * Opens single-image mode; a null or empty picUrl makes onCreate fall back to the list extras.
     */
    public static void toSActivity(Context context, String picUrl) {
        Intent intent = new Intent(context, ShowBigPicActivity.class);
        intent.putExtra("picUrl", picUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.show_big_pic);
        ButterKnife.bind(this);
        picUrl = getIntent().getStringExtra("picUrl");
        // An empty or absent picUrl selects pager mode, which hides the single PhotoView; index
        // defaults to 0 when no index extra was sent.
        if (TextUtils.isEmpty(picUrl)) {
            stringList = getIntent().getStringArrayListExtra("urlList");
            index = getIntent().getIntExtra("index", 0);
            discPic.setVisibility(View.GONE);
            initViewPager();
        } else {
            GlideUtil.loadImg(picUrl, R.mipmap.p1, discPic);
        }
    }

    private void initViewPager() {
        for (String url : stringList) {
            PhotoView view = new PhotoView(this);
            GlideUtil.loadImg(url, R.mipmap.p1, view);
            list.add(view);
        }
        // The counter is shown only for two or more pictures; for example, index 1 of 3 shows 2/3.
        if (stringList.size() > 1) {
            tvIndex.setVisibility(View.VISIBLE);
            tvIndex.setText(String.format(Locale.CHINA, "%d/%d",  index + 1, stringList.size()));
        }
        // Set before any swipe, so downloading the first shown page saves the starting picture.
        picUrl = stringList.get(index);
        adapter = new LargePictureAdapter(list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps picUrl and the counter in step with the page the user swiped to.
                picUrl = stringList.get(position);
                tvIndex.setText(String.format(Locale.CHINA, "%d/%d",  position + 1, stringList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.disc_pic, R.id.iv_close, R.id.iv_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the single picture closes the screen, the same as the close button.
            case R.id.disc_pic:
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_download:
                // The network copy runs off the main thread, where Android does not allow network
                // calls.
                new Thread(this::bytesToImageFile).start();
                break;
            default:
                break;
        }
    }

    /**
     * 获取网络数据
     */
    private void bytesToImageFile() {
        try {
            String url = picUrl;
            // The current time in milliseconds names the file, so successive saves get different
            // names.
            String cachePath = System.currentTimeMillis() + "";
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM + "/byelone";
            FileUtil.makeRootDirectory(rootPath);
            final File file = new File(rootPath, cachePath + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = new URL(url).openStream();
            // Copies in 10 KB chunks, writing only the temp bytes each read returned, since the
            // last read is usually shorter.
            int len = 10 * 1024;
            byte[] bs = new byte[len];
            int temp = 0;
            while ((temp = is.read(bs)) != -1) {
                fos.write(bs, 0, temp);
            }
            fos.flush();
            fos.close();

            // The gallery scan and the toast run on the UI thread; on any exception only the stack
            // trace is printed and no toast appears.
            runOnUiThread(() -> {
                // 最后通知图库更新
                new MediaScanner(this).scanFile(file, "image/.jpg");
                ToastUtil.showToast(this, "图片已保存到" + file.getAbsolutePath());
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
