/*
 * Second step of real-name verification: the user photographs both sides of an ID card, both
 * images are uploaded through OssServiceUtil, and once both uploads report success the name,
 * number and object names are posted to user/setIdCard. Each card side launches CameraActivity
 * with a target file under dirPath, onActivityResult marks that side as captured using flag, and
 * the commit button starts the two uploads only when both sides are present. getPicData counts
 * successful uploads in resultList and triggers commitData at the second one.
 */
package com.teldalia.byelone.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gamerole.orcameralib.CameraActivity;
import com.rxjava.rxlife.RxLife;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.GlideUtil;
import com.teldalia.byelone.uitls.OssServiceUtil;
import com.teldalia.byelone.uitls.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IdentificationActivity2 extends BaseActivity implements OssServiceUtil.picResultCallback {

    @BindView(R.id.iv_front)
    public ImageView ivFront;
    @BindView(R.id.iv_back)
    public ImageView ivBack;

    public String picFront;
    public String picBack;
    public boolean hasBack;
    public boolean hasFront;
    /**
     * Set just before the camera opens; onActivityResult reads it instead of the request code,
     * which is 100 for both sides.
     */
    public int flag; //1：正面 2：反面
    public String dirPath;

    public String name;
    public String code;

    public String picFrontName;
    public String picBackName;

    /**
     * Holds the oldPath value of each successful upload of the current submit; its size reaching 2
     * is the signal to send the form.
     */
    public List<String> resultList=new ArrayList<>();

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_identfication_2;
    }

    @Override
    public String getContentTitle() {
        return "实名认证";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle=getIntent().getBundleExtra("bundle");
        name=bundle.getString("name");
        code=bundle.getString("code");
        // Both photos are written under an idCard folder in the app's external pictures directory.
        dirPath = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/idCard";
    }

    @OnClick({R.id.iv_front, R.id.iv_back,R.id.tv_commit})
    public void onViewClicked(View view) {
        Intent intent = new Intent(IdentificationActivity2.this, CameraActivity.class);
        switch (view.getId()) {
            case R.id.iv_front: // 前面
                createDir();
                flag = 1;
                picFront = dirPath + "/cardFront.jpg";
                // The same fixed file name is reused, so retaking a side overwrites the earlier
                // photo.
                intent.putExtra("outputFilePath", picFront);
                intent.putExtra("contentType", "IDCardFront");
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_back: // 反面
                createDir();
                flag = 2;
                picBack = dirPath + "/cardBack.jpg";
                intent.putExtra("outputFilePath", picBack);
                intent.putExtra("contentType", "IDCardBack");
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_commit: // 提交
                String picFrontName="_idCardPicFront.jpg";
                String picBackName="_idCardPicBack.jpg";
                // Stored in fields because commitData sends these object names, not the local
                // paths.
                this.picBackName=picBackName;
                this.picFrontName=picFrontName;
                if (hasBack && hasFront) {
                    // A new submit counts its own two uploads, not those of an earlier attempt.
                    resultList.clear();
                    OssServiceUtil.getInstance().setResultCallBack(this);
                    // The callback registered above receives the result of each upload through
                    // getPicData.
                    OssServiceUtil.getInstance().asyncPutImage(picFrontName,picFront,null);
                    OssServiceUtil.getInstance().asyncPutImage(picBackName,picBack,null);
                } else {
                    ToastUtil.showToast(mContext, "身份证照片不全");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the captured flags unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (flag) {
                case 1:
                    hasFront = true;
                    GlideUtil.loadImg(picFront, R.drawable.pic_fanmian, ivFront);
                    break;
                case 2:
                    hasBack = true;
                    GlideUtil.loadImg(picBack, R.drawable.pic_zhengm, ivBack);
                    break;
            }
        }
    }

    @Override
    public synchronized void getPicData(PutObjectResult data, Object oldPath) {
        if (data==null){
            ToastUtil.showToast(mContext,"图片上传失败，请稍后重试");
            resultList.clear();
        }else {
            resultList.add((String) oldPath);
            if (resultList.size()==2){
                commitData();
            }
        }

    }

    private void commitData() {
        // Posts the form and ties the request to this activity's lifecycle through RxLife; errors
        // are only printed.
        RxParam.postFrom("user/setIdCard")
                .add("realName",name)
                .add("idCard",code)
                .add("idCardImgPos",picFrontName) //正面
                .add("idCardImgNega",picBackName) //反面
                .asClass(Response.class)
                .as(RxLife.as(this))
                .subscribe(bean -> runOnUiThread(()->{
                    ToastUtil.showToast(mContext,bean.msg);
                    // Only code 1 closes this step and opens IdentificationActivity3; any other
                    // code leaves the form open for another attempt after its msg is shown.
                    if (bean.code==1){
                        finish();
                        startActivity(IdentificationActivity3.class);
                    }
                }),Throwable::printStackTrace);
    }

    private void createDir() {
        File picDir = new File(dirPath);
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
    }

}
