/*
 * Screen for writing and publishing a moment of one of three kinds, picked by the "type" intent
 * extra: text only, text with pictures, or text with one video. Media chosen in the picture
 * selector arrive through onActivityResult and are appended to list, which backs the grid adapter
 * and carries an empty-named FileBean as the add slot. On commit, the media kinds hand a copy of
 * list to the OSS upload helper with this activity as its callback. Each getPicData call appends
 * to nameList, and once nameList is as long as list, commitData posts the text, the type and the
 * uploaded file URLs. The loading dialog made before the upload is dismissed in commitData's
 * result callbacks.
 */
package com.teldalia.byelone.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpJsonParam;
import com.teldalia.byelone.aop.SingleClick;
import com.teldalia.byelone.event.MomentRefreshEvent;
import com.teldalia.byelone.main.adapter.IssueAdapter;
import com.teldalia.byelone.main.bean.FileBean;
import com.teldalia.byelone.main.bean.ImageBean;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.FileNameUtil;
import com.teldalia.byelone.uitls.MyHandler;
import com.teldalia.byelone.uitls.OssServiceUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.LoadingDialog;
import com.teldalia.byelone.weidgt.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类： 发动态
 */
public class IssueActivity extends BaseActivity implements OssServiceUtil.picResultCallback, MyHandler.MyCallback {

    /**
     * The constant's value is also sent unchanged as the "type" field of the publish request.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_TEXT_AND_PICTURE = 1;
    public static final int TYPE_TEXT_AND_VIDEO = 2;
    @BindView(R.id.tv_type)
    public TextView tvType;
    @BindView(R.id.tv_dec)
    public TextView tvDec;
    @BindView(R.id.gridView)
    public GridView gridView;
    @BindView(R.id.tv_commit)
    public TextView tvCommit;
    @BindView(R.id.edit_content)
    public EditText editContent;
    public int type;
    public IssueAdapter adapter;
    /**
     * Holds picked media in grid order, plus the empty add slot whenever more items may be added.
     */
    public List<FileBean> list;//待上传的列表
    /**
     * Collects upload results in the order their callbacks arrive, with an empty-named placeholder
     * for each failed upload, so its size counts finished uploads.
     */
    public List<FileBean> nameList = new ArrayList<>();
    /**
     * Created before an upload starts and dismissed in commitData's success or fail callback, so
     * it stays up across the whole upload-and-publish sequence.
     */
    public LoadingDialog dialog;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_issu;
    }

    @Override
    public String getContentTitle() {
        return "发布动态";
    }


    @Override
    public void init(Bundle savedInstanceState) {
        // With no extra, the screen falls back to text plus video.
        type = getIntent().getIntExtra("type", TYPE_TEXT_AND_VIDEO);
        switch (type) {
            case TYPE_TEXT:
                tvDec.setVisibility(View.GONE);
                tvType.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                break;
            case TYPE_TEXT_AND_PICTURE:
                tvType.setText("上传图片");
                tvDec.setText("(最多可以上传9张)");
                break;
            case TYPE_TEXT_AND_VIDEO:
                tvType.setText("上传视频");
                tvDec.setText("(最多可以上传一个视频，且大小低于10m)");
                break;
        }

        list = new ArrayList<>();
        // The empty name marks the add slot, which onActivityResult and the commit checks look
        // for.
        list.add(new FileBean("", ""));
        adapter = new IssueAdapter(mContext, list, type);
        // One video fills the grid, so removing it brings the add slot back.
        if (type == TYPE_TEXT_AND_VIDEO) adapter.setMAX_NUM(1);
        gridView.setAdapter(adapter);
        gridView.setSelector(R.color.transParent);

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View view) {
                // Text is required for every type, so this check runs before any upload is
                // started.
                if (TextUtils.isEmpty(editContent.getText().toString())) {
                    new SimpleDialog(mContext)
                            .setTitle("系统通知")
                            .setContent("输入内容不能为空")
                            .setCommitBtn("我知道了", null)
                            .create().show();
                    return;
                }
                switch (type) {
                    case TYPE_TEXT_AND_VIDEO:
                        // list.get(0) holds the add slot until a video is picked, because
                        // onActivityResult removes the slot and adds no new one for video.
                        if (TextUtils.isEmpty(list.get(0).name)) {
                            new SimpleDialog(mContext)
                                    .setTitle("系统通知")
                                    .setContent("您选择的是发布文字+视频动态\n必须要上传视频才能发布动态哦")
                                    .setCommitBtn("我知道了", null)
                                    .create().show();
                            return;
                        }
                        // The upload gets its own copy of list, so later edits to list cannot
                        // change the list being uploaded.
                        List<FileBean> photos = new ArrayList<>(list);
                        dialog = new LoadingDialog(MyApplication.Instance().getTopActivity(), R.style.Dialog_loading);
                        dialog.show();
                        // The callback is set before the upload starts so that every result
                        // reaches getPicData on this activity.
                        OssServiceUtil.getInstance().setResultCallBack(IssueActivity.this);
                        OssServiceUtil.getInstance().asyncPutFileList(photos);
                        break;
                    case TYPE_TEXT_AND_PICTURE:
                        // A size above 1 means at least one picture sits beside the add slot; with
                        // only the slot, size is 1 and the notice below is shown.
                        if (list.size() > 1) {
                            photos = new ArrayList<>(list);
                            dialog = new LoadingDialog(MyApplication.Instance().getTopActivity(), R.style.Dialog_loading);
                            dialog.show();
                            OssServiceUtil.getInstance().setResultCallBack(IssueActivity.this);
                            OssServiceUtil.getInstance().asyncPutFileList(photos);
                        } else {
                            new SimpleDialog(mContext)
                                    .setTitle("系统通知")
                                    .setContent("您选择的是发布文字+图片动态\n必须要上传图片才能发布动态哦")
                                    .setCommitBtn("我知道了", null)
                                    .create().show();
                        }
                        break;
                    case TYPE_TEXT:
                        // Text-only moments skip the upload, so nameList is empty and
                        // momentUrlList is sent as an empty array.
                        commitData();
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked: any returned Intent is read as a selector
        // result.
        if (data != null) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (medias != null) {
                // Only the first empty-named entry, the add slot, is removed, so new media are
                // appended after earlier picks and the slot never ends up between them.
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.isEmpty(list.get(i).name)) {
                        list.remove(i);
                        break;
                    }
                }
                for (LocalMedia media : medias) {
                    // The suffix is the text after the last dot, e.g. "/sdcard/a.gif" gives "gif";
                    // a path with no dot gives lastIndexOf -1, so the whole path becomes the
                    // suffix.
                    String suffix = media.getRealPath().substring(media.getRealPath().lastIndexOf(".") + 1);
                    String name = FileNameUtil.getInstance().getMomentFileName(suffix);
                    // This local variable shadows the field, which is why the screen's kind is
                    // read as this.type.
                    FileBean.MediaType type;
                    if (this.type == TYPE_TEXT_AND_VIDEO) {
                        type = FileBean.MediaType.VIDEO;
                    } else {
                        // The match is case-sensitive, so only a lowercase "gif" suffix becomes
                        // GIF.
                        if (suffix.equals("gif")) {
                            type = FileBean.MediaType.GIF;
                        } else {
                            type = FileBean.MediaType.PICTURE;
                        }
                    }
                    list.add(new ImageBean(name, media.getRealPath(), type, media.getWidth(), media.getHeight()));
                }
                // The add slot comes back for pictures only while list has fewer than nine
                // entries: 3 pictures give size 3, so a slot is added, making 4; 9 pictures get no
                // slot.
                if (this.type == TYPE_TEXT_AND_PICTURE && list.size() < 9) {
                    list.add(new FileBean("", ""));
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void getPicData(PutObjectResult result, Object object) {
        if (result != null) {
            // The object passed back by the upload helper is cast to FileBean and kept, so its
            // name and size are available to commitData.
            nameList.add((FileBean) object);
        } else {
            // A failed upload still adds an entry, so the size count below can reach list.size();
            // its empty name keeps it out of momentUrlList.
            nameList.add(new FileBean("", ""));
        }
        // The count compares against list, so the add slot in a picture upload must also produce a
        // callback before commitData runs.
        if (list.size() == nameList.size()) {
            commitData();
        }

    }

    @Override
    public void handleMessage(Message msg) {

    }

    final void commitData() {
        // Text-only publishing reaches here without an upload, so this is where its loading dialog
        // is created.
        if (dialog == null) {
            dialog = new LoadingDialog(MyApplication.Instance().getTopActivity(), R.style.Dialog_loading);
            dialog.show();
        }
        RxHttpJsonParam paramJson = RxParam.postJson("/c/moment/publishV2");
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < nameList.size(); i++) {
            // Empty names mark the add slot and failed uploads; every named entry came from
            // onActivityResult as an ImageBean, which makes the cast below hold.
            if (!TextUtils.isEmpty(nameList.get(i).name)) {
                ImageBean bean = (ImageBean) nameList.get(i);
                JsonObject urlItem = new JsonObject();
                // The stored URL joins the media base URL from MyApplication.mediaUrl and the
                // generated file name; width and height are the selector's values.
                urlItem.addProperty("momentUrl", MyApplication.mediaUrl("https://media-bucket.example/") + bean.name);
                urlItem.addProperty("width", bean.width);
                urlItem.addProperty("height", bean.height);
                jsonArray.add(urlItem);
            }
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("content", editContent.getText().toString());
        jsonObject.add("momentUrlList", jsonArray);
        paramJson.addAll(jsonObject);
        RxUtil.getInstance().subscribeNoLoading(paramJson, this, new RxResult() {
            @Override
            public void success(Response response) {
                dialog.dismiss();
                ToastUtil.showToast(mContext, response.msg);
                EventBus.getDefault().post(new MomentRefreshEvent());
                finish();
            }

            @Override
            public void fail(String msg) {
                dialog.dismiss();
                // Another try uploads the files again, and getPicData counts its callbacks anew.
                nameList.clear();
                ToastUtil.showToast(mContext, msg);
            }
        });
    }
}
