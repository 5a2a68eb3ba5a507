/*
 * Education verification screen: shows the current status, lets the user take or choose a
 * certificate photo, uploads it, and submits its address for review. init reads the status and any
 * earlier picture from the intent, and initData sets the views for that status. onActivityResult
 * and getFilePath turn the chosen photo into the local path in imagePath. The commit button
 * uploads that file through OssServiceUtil; getPicData builds the media URL and calls submit,
 * whose reply holds the new status, which is passed to initData again.
 */
package com.teldalia.byelone.me.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpFormParam;
import com.teldalia.byelone.event.UserCenterEvent;
import com.teldalia.byelone.event.VerifyEvent;
import com.teldalia.byelone.me.bean.Ver;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.FileNameUtil;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.OssServiceUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.TakePhoto;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.AvatarDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 学历认证
 */
public class VerifyEduActivity extends BaseActivity implements OssServiceUtil.picResultCallback {
    @BindView(R.id.tv_explain)
    public TextView tvExplain;
    @BindView(R.id.tv_status)
    public TextView tvStatus;
    @BindView(R.id.iv_edu)
    public ImageView ivEdu;
    @BindView(R.id.iv_photo)
    public ImageView ivPhoto;
    @BindView(R.id.btn_commit)
    public Button btnCommit;

    /**
     * Created in init and shared with AvatarDialog; onActivityResult reads its imgPath after a
     * camera shot.
     */
    public TakePhoto takePhoto;
    /**
     * Address of a previously submitted picture, shown in place of the sample image when present.
     */
    public String pictureEdu;
    /**
     * Local path of the picture to upload; stays null until a photo is taken or chosen.
     */
    public String imagePath;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_verify_edu;
    }

    @Override
    public String getContentTitle() {
        return "学历认证";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Without a bundle, status stays 0 and pictureEdu stays null.
        int status = 0;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            status = bundle.getInt("status");
            pictureEdu = bundle.getString("pictureEdu");
        }
        if (!TextUtils.isEmpty(pictureEdu)) {
            GlideUtil.loadImg(pictureEdu, R.mipmap.ex_education, ivEdu);
        }
        initData(status);
        takePhoto = new TakePhoto(mContext);
    }

    /**
     * @param status 0未认证，1待认证，2已认证，3失败
     */
    private void initData(int status) {
        // Each case sets only the views it names; other views keep their layout defaults or the
        // values from an earlier call, since submit calls this method again. A status outside the
        // four cases changes nothing.
        switch (status) {
            case Ver.VERI_CODE_NO: //首次认证
                tvExplain.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
                break;
            case Ver.VERI_CODE_REVIEW://待认证
                tvExplain.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("您提交的学历信息正在认证中...");
                btnCommit.setVisibility(View.VISIBLE);
                btnCommit.setText("已提交");
                // Under review: the button is greyed and unclickable and the certificate image
                // cannot be tapped, so nothing can be sent again.
                btnCommit.setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.gray_c3)));
                btnCommit.setClickable(false);
                ivPhoto.setVisibility(View.GONE);
                ivEdu.setClickable(false);
                break;
            case Ver.VERI_CODE_SUCCESS://已认证
                // Verified: the button is hidden, the image cannot be tapped, and ivPhoto is
                // shown.
                tvStatus.setText("您提交的学历信息认证已成功！");
                ivEdu.setFocusable(false);
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                btnCommit.setVisibility(View.GONE);
                ivPhoto.setVisibility(View.VISIBLE);
                ivEdu.setClickable(false);
                break;
            case Ver.VERI_CODE_FAIL://认证失败
                // Failed: the button is shown again so a new picture can be sent; clickability is
                // left as it was.
                tvStatus.setText("您提交的学历信息认证失败\n请您重新提交！");
                btnCommit.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.iv_edu, R.id.btn_commit})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_edu:
                AvatarDialog dialog = new AvatarDialog(mContext, takePhoto);
                dialog.showDialog();
                break;
            case R.id.btn_commit:
                commitPicture();
                break;
        }
    }

    private void submit(String picUrl) {
        RxHttpFormParam post = RxParam.postFrom("/c/user/gradeAuth")
                .add("gradeAuthImg", picUrl);
        RxUtil.getInstance().subscribe(post, this, new RxResult() {
            @Override
            public void success(Response response) {
                try {
                    // The content must be a status number. A non-numeric value throws and is
                    // logged, and it skips both events, since they follow initData inside the try.
                    String status = response.content;
                    initData(Integer.parseInt(status));
                    EventBus.getDefault().post(new VerifyEvent());
                    EventBus.getDefault().post(new UserCenterEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TakePhoto.PHOTO_TAKE:
                imagePath = takePhoto.imgPath;
                break;
            case TakePhoto.PHOTO_ALBUM:
                if (data != null) {
                    Uri uri = data.getData();
                    imagePath = getFilePath(uri);
                }
                break;
        }
        // Runs for any OK result. An unknown request code, or an album result without data,
        // reloads whatever imagePath already held.
        GlideUtil.loadImg(imagePath, R.mipmap.ex_education, ivEdu);
    }

    /**
     * 提交图片数据
     */
    private void commitPicture() {
        // Nothing happens, and no message is shown, if no picture has been taken or chosen.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        // A new name ending in jpg is generated on each commit, whatever the source file's format.
        String img = FileNameUtil.getInstance().getCommonFileName("jpg");
        OssServiceUtil.getInstance().setResultCallBack(this);
        OssServiceUtil.getInstance().asyncPutImage(img, imagePath, new ProgressBar(mContext));
    }

    @Override
    public void getPicData(PutObjectResult data, Object oldPath) {
        // A failed upload returns silently, leaving the screen in its current state.
        if (data == null) {
            return;
        }
        // oldPath is appended to the media base URL to form the address passed to submit.
        String picUrl = MyApplication.mediaUrl("https://media.example/") + oldPath;
        submit(picUrl);
    }

    private String getFilePath(Uri uri) {
        String res = null;
        // A file URI gives its path directly; other URIs are looked up in the MediaStore DATA
        // column. The result is null when the query returns no cursor or no rows, which leaves
        // imagePath null.
        if (uri.getScheme().equals("file")) {
            res = uri.getPath();
        } else {
            String[] proj = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = mContext.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    res = cursor.getString(column_index);
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return res;
    }
}
