/*
 * Lets the user pick pictures for a photo wall, uploads them to object storage, then sends their
 * addresses and sizes to the server in one request. The adapter is given a maximum of six. The
 * grid's list keeps an entry with an empty name as the add slot, which onActivityResult removes
 * and then appends again around new picks. Commit copies the list, hands it to OssServiceUtil with
 * this activity as the callback, and shows a loading dialog. getPicData collects one result per
 * entry in nameList and calls commitData once the counts match; the request's outcome dismisses
 * the dialog and, on success, closes the screen and posts two refresh events.
 */
package com.teldalia.byelone.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.teldalia.byelone.event.PhotoWallChangeEvent;
import com.teldalia.byelone.event.UserCenterEvent;
import com.teldalia.byelone.main.adapter.IssueAdapter;
import com.teldalia.byelone.main.bean.FileBean;
import com.teldalia.byelone.main.bean.ImageBean;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.FileNameUtil;
import com.teldalia.byelone.uitls.MyHandler;
import com.teldalia.byelone.uitls.OssServiceUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.ToastUtil;
import com.teldalia.byelone.weidgt.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置照片墙
 */
public class SetWallActivity extends BaseActivity implements OssServiceUtil.picResultCallback, MyHandler.MyCallback {

    @BindView(R.id.gridView)
    public GridView gridView;
    @BindView(R.id.tv_commit)
    public TextView tvCommit;

    /**
     * Entries shown in the grid; an entry whose name is empty is the add slot, not a picture.
     */
    public List<FileBean> list;
    public IssueAdapter adapter;
    /**
     * 上传结果集合
     */
    public List<FileBean> nameList = new ArrayList<>();
    /**
     * Created anew on each commit; both request outcomes dismiss it.
     */
    public LoadingDialog dialog;

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_set_photo_wall;
    }

    @Override
    public String getContentTitle() {
        return "发布动态";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        list = new ArrayList<>();
        // Starts with only the empty add slot, so size 1 means nothing has been picked.
        list.add(new FileBean("", ""));
        adapter = new IssueAdapter(mContext, list, 1);
        adapter.setMAX_NUM(6);
        gridView.setAdapter(adapter);
        gridView.setSelector(R.color.transParent);
        tvCommit.setOnClickListener(v -> {
            // More than one entry means at least one picture; when six pictures fill the grid no
            // add slot remains, and size 6 also passes.
            if (list.size() > 1) {
                // The upload gets a copy, so later edits to list do not change what is handed to
                // OssServiceUtil; the add slot, if present, is copied too.
                List<FileBean> photos = new ArrayList<>(list);
                // Results of an earlier attempt must not count toward this one.
                nameList.clear();
                OssServiceUtil.getInstance().setResultCallBack(this);
                OssServiceUtil.getInstance().asyncPutFileList(photos);
                // Shown on the top activity taken from MyApplication rather than on mContext.
                dialog = new LoadingDialog(MyApplication.Instance().getTopActivity(), R.style.Dialog_loading);
                dialog.show();
            } else {
                ToastUtil.showToast(mContext, "未选择图片");
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        List<LocalMedia> images;
        images = PictureSelector.obtainMultipleResult(data);
        if (images == null) {
            return;
        }
        // Removes only the first empty-name entry, the add slot, so new picks go before it; the
        // break also avoids skipping the element that shifts into index i.
        for (int i = 0; i < list.size(); i++) {
            FileBean fileBean = list.get(i);
            if (TextUtils.isEmpty(fileBean.name)) {
                list.remove(i);
                break;
            }
        }
        for (LocalMedia media : images) {
            String realPath = media.getRealPath();
            // The extension is the text after the last dot, e.g. "/dcim/a.b/photo.jpg" gives
            // "jpg"; with no dot, lastIndexOf is -1 and the whole path is used.
            String extension = realPath.substring(realPath.lastIndexOf(".") + 1);
            String fileName = FileNameUtil.getInstance().getMomentFileName(extension);
            list.add(new ImageBean(fileName, media.getRealPath(), FileBean.MediaType.PICTURE, media.getWidth(), media.getHeight()));
        }
        // Adds the slot back only below six entries. Example: two pictures plus the slot, then
        // three picks: slot removed (2), three added (5), slot appended (6). The picks themselves
        // are not capped here.
        if (list.size() < 6) {
            list.add(new FileBean("", ""));
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void getPicData(PutObjectResult data, Object oldPath) {
        if (data != null) {
            // oldPath is cast to FileBean, so the object OssServiceUtil passes back must be the
            // entry that was uploaded.
            nameList.add((FileBean) oldPath);
        } else {
            // A failed upload still counts toward the total, as an empty-name entry that
            // commitData skips.
            nameList.add(new FileBean("", ""));
        }
        // Compares against the live list, add slot included, so commitData runs only once a result
        // has arrived for every entry.
        if (list.size() == nameList.size()) {
            commitData();
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }


    private void commitData() {
        RxHttpJsonParam post = RxParam.postJson("/c/user/setUserPhotoByList", AccountManager.ppu);
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < nameList.size(); i++) {
            // Skips empty names, which covers both failed uploads and the add slot. Non-empty
            // entries are cast to ImageBean, the only non-empty type onActivityResult adds.
            if (!TextUtils.isEmpty(nameList.get(i).name)) {
                ImageBean bean = (ImageBean) nameList.get(i);
                JsonObject json = new JsonObject();
                // photoPath is the media base URL followed by the uploaded file name.
                json.addProperty("photoPath", MyApplication.mediaUrl("https://media.example/") + bean.name);
                json.addProperty("width", bean.width);
                json.addProperty("height", bean.height);
                jsonArray.add(json);
            }
        }
        JsonObject json = new JsonObject();
        json.add("photoList", jsonArray);
        // The body sent is {"photoList":[{photoPath,width,height},...]}; if every upload failed,
        // the array is empty but the request is still sent.
        post.addAll(json);
        RxUtil.getInstance().subscribeNoLoading(post, this, new RxResult() {
            @Override
            public void success(Response response) {
                dialog.dismiss();
                finish();
                EventBus.getDefault().post(new PhotoWallChangeEvent());
                EventBus.getDefault().post(new UserCenterEvent());
            }

            @Override
            public void fail(String msg) {
                // On failure the screen stays open and nameList keeps its results until the next
                // commit.
                dialog.dismiss();
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

}
