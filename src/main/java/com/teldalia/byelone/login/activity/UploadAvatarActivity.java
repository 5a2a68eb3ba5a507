/*
 * Lets a newly registered user pick or shoot an avatar, crop it, upload it to OSS and report its
 * URL to the server. The returned review status decides whether the user may move on. A tap on the
 * head opens AvatarDialog, and the camera or album result comes back through onActivityResult.
 * That result is cropped, and the crop result starts an asynchronous upload whose completion
 * arrives in getPicData. getPicData then calls commitPicture, which sets avatarStatus and
 * isUpload, the two fields that gate the navigation buttons.
 */
package com.teldalia.byelone.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.teldalia.byelone.me.activity.MyPhotosActivity;
import com.teldalia.byelone.me.activity.PersonInfoActivity;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.OssServiceUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.TakePhoto;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.uitls.UUIDUtil;
import com.teldalia.byelone.weidgt.AvatarDialog;
import com.teldalia.byelone.weidgt.CircleImageView;
import com.teldalia.byelone.weidgt.SimpleDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAvatarActivity extends BaseActivity implements OssServiceUtil.picResultCallback {
    @BindView(R.id.iv_head)
    public CircleImageView ivHead;
    @BindView(R.id.tv_status)
    public TextView tvStatus;
    /**
     * Set to true only when the server reports status 1 or 2; both navigation buttons require it.
     */
    public boolean isUpload = false;
    public TakePhoto takePhoto;
    /**
     * Review status from the last setAvatar response; it stays 0 until one arrives, and 3 means
     * the avatar was rejected.
     */
    public int avatarStatus;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_upload_avatar;
    }

    @Override
    public String getContentTitle() {
        return "上传头像";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        takePhoto = new TakePhoto(this);
        // OSS setup runs on a separate thread so it stays off the UI thread; an upload is only
        // started later, once a crop finishes.
        new Thread(() -> OssServiceUtil.getInstance().init()).start();
    }

    @OnClick({R.id.iv_head, R.id.btn_go_info, R.id.tv_go_photos})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                AvatarDialog dialog = new AvatarDialog(mContext, takePhoto);
                dialog.showDialog();
                break;
            case R.id.btn_go_info:
                if(isUpload) {
                    goToInfoActivity();
                }else if(avatarStatus==3) {
                    ToastUtil.showToast(mContext, "审核未通过，请重新上传头像");
                }else{
                    ToastUtil.showToast(mContext,"请先上传头像");
                }
                break;
            case R.id.tv_go_photos:
                if(isUpload) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFirstLogin",true);
                    startActivity(MyPhotosActivity.class,bundle);
                }else if(avatarStatus==3){
                    new SimpleDialog(mContext)
                            .setTitle("提示")
                            .setContent("上传清晰本人近照，不符合要求的将无法通过审核")
                            .setCommitBtn("我知道了",null)
                            .create().show();
                }else {
                    ToastUtil.showToast(mContext, "请先上传头像");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no crop or upload starts.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case TakePhoto.PHOTO_TAKE:
                // The camera result is cropped from the URI that takePhoto saved; album results
                // instead crop the URI returned in the intent.
                takePhoto.cropPic(takePhoto.imgUri, false);
                break;
//                选择图库图片
            case TakePhoto.PHOTO_ALBUM:
                if (data != null)
                    takePhoto.cropPic(data.getData(), true);
                break;
            case TakePhoto.PHOTO_CROP:
                GlideUtil.loadImg(takePhoto.imgPath, R.mipmap.icon_default_avatar, ivHead);
                // The key puts the image under the user's folder with a random name, for example
                // user 42 gives "42/avatar/<uuid>.jpg".
                String bucketKey = AccountManager.userId + "/avatar/" + UUIDUtil.generateUUID() + ".jpg";
                // The callback is registered before the upload starts so that getPicData receives
                // this upload's completion.
                OssServiceUtil.getInstance().setResultCallBack(this);
                OssServiceUtil.getInstance().asyncPutImage(bucketKey, takePhoto.imgPath, new ProgressBar(mContext));
                break;
        }
    }

    @Override
    public void getPicData(PutObjectResult result, Object oldPath) {
        // A null result means no upload result was delivered, so nothing is sent to the server.
        if (result == null) return;
        // oldPath, as passed back by OssServiceUtil, is appended to the media base URL to form the
        // address stored as the avatar.
        String pictureUrl = MyApplication.mediaUrl("https://demo-bucket.oss.example/") + oldPath;
        commitPicture(pictureUrl);
    }

    private void commitPicture(String pictureUrl) {
        RxHttpFormParam postRequest = RxParam
                .postFrom("c/user/setAvatar", AccountManager.ppu)
                .add("avatarUrl", pictureUrl);
        RxUtil.getInstance().subscribe(postRequest, this, new RxResult() {
            @Override
            public void success(Response response) {
                try {
                    JSONObject json = new JSONObject(response.content);
                    // optInt gives 0 when the field is missing; no case matches then, and isUpload
                    // keeps its earlier value.
                    avatarStatus = json.optInt("avatarStatus");
                    switch (avatarStatus){
                        case 1:
                            tvStatus.setText("审核通过");
                            isUpload=true;
                            break;
                        case 2:
                            tvStatus.setText("审核中");
                            isUpload=true;
                            break;
                        case 3:
                            tvStatus.setText("审核不通过");
                            // A rejected avatar clears isUpload, so the buttons block progress
                            // again until a new upload is approved or pending.
                            isUpload=false;
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, "" + msg);
            }
        });
    }

    /**
     * goToMain tells the profile screen it is part of the first-login flow, and this screen
     * finishes so back does not return to it.
     */
    private void goToInfoActivity(){
        Bundle bundle=new Bundle();
        bundle.putBoolean("goToMain",true);
        startActivity(PersonInfoActivity.class,bundle);
        finish();
    }
}
