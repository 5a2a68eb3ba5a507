/*
 * Lets the user pick gallery photos for the photo wall, compresses each one, uploads them through
 * OssServiceUtil, then posts the resulting paths and sizes to the server. list backs the grid and
 * holds the chosen photos plus, while there is room, one trailing empty slot. The commit button
 * copies the photos without that slot, records their count in realNum and starts the uploads.
 * getPicData counts each upload result into nameList and, once the count reaches realNum, builds
 * the request for commitData. Success closes the screen and posts change events.
 */
package com.teldalia.byelone.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.GridView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;
import com.teldalia.byelone.Response;
import com.teldalia.byelone.RxHttpJsonParam;
import com.teldalia.byelone.event.PhotoWallChangeEvent;
import com.teldalia.byelone.event.UserCenterEvent;
import com.teldalia.byelone.me.adapter.SetPhotoWallAdapter;
import com.teldalia.byelone.me.bean.BMapBean;
import com.teldalia.byelone.uitls.AccountManager;
import com.teldalia.byelone.uitls.BaseActivity;
import com.teldalia.byelone.uitls.FileNameUtil;
import com.teldalia.byelone.uitls.OssServiceUtil;
import com.teldalia.byelone.uitls.RxParam;
import com.teldalia.byelone.uitls.RxResult;
import com.teldalia.byelone.uitls.RxUtil;
import com.teldalia.byelone.uitls.TakePhoto;
import com.teldalia.byelone.uitls.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SetPhotoWallActivity extends BaseActivity implements OssServiceUtil.picResultCallback {
    @BindView(R.id.gridView)
    public GridView gridView;
    public SetPhotoWallAdapter adapter;
    /**
     * Grid entries; a BMapBean with an empty name and a null bitmap marks the trailing free slot,
     * and the list never grows past six entries.
     */
    public List<BMapBean> list;
    public TakePhoto takePhoto;
    /**
     * Number of photos in the current upload batch; getPicData waits until nameList reaches this
     * size.
     */
    public int realNum;
    /**
     * Upload results in callback order, one entry per photo, cleared at the start of each commit.
     */
    public List<BMapBean> nameList = new ArrayList<>();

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
        return "编辑照片";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        takePhoto = new TakePhoto(mContext);
        list = new ArrayList<>();
        // Starts with only the free slot, so the grid has an entry before any photo exists.
        list.add(new BMapBean("", null));
        adapter = new SetPhotoWallAdapter(mContext, list, takePhoto);
        gridView.setAdapter(adapter);
        gridView.setSelector(R.color.transParent);
    }


    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        // Size 1 means only the free slot is present, so no photo has been picked.
        if (list.size() > 1) {
            List<BMapBean> newList = new ArrayList<>(list);
            // The last entry is the free slot unless six photos fill the grid, in which case it is
            // a photo and stays.
            if (TextUtils.isEmpty(list.get(newList.size() - 1).name)) {
                newList.remove(list.get(newList.size() - 1));
            }
            realNum = newList.size();
            nameList.clear();
            // The callback is registered before the uploads start so this batch's results reach
            // getPicData.
            OssServiceUtil.getInstance().setResultCallBack(this);
            OssServiceUtil.getInstance().asyncPutImageList(newList);
        } else
            ToastUtil.showToast(mContext, "未选择图片");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Camera results are ignored; only gallery picks reach the grid.
            case TakePhoto.PHOTO_TAKE:

                break;
            case TakePhoto.PHOTO_ALBUM:
                try {
                    Uri uri = data.getData();
                    // Looks up the file path in the MediaStore DATA column for the returned
                    // content uri.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    //获取选择的图片
                    Cursor cursor = getContentResolver()
                            .query(uri, proj, null, null, null);
                    //移到第一行
                    cursor.moveToFirst();
                    //列的标号
                    int columnIndex = cursor.getColumnIndex(proj[0]);
                    String filePath = cursor.getString(columnIndex);
                    //关闭资源
                    cursor.close();
                    //图片解析成Bitmap
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);

                    // Recompressed so its JPEG form is at most 1000 KB.
                    Bitmap bitmapNew = compressBitmap(bitmap, 1000);

                    String photoWallFileName = FileNameUtil.getInstance().getPhotoWallFileName("jpg");
                    // Below six entries, the free slot is replaced by the photo and added again at
                    // the end; at six, the last entry is overwritten. Starting from one slot, five
                    // picks give five photos plus the slot, a sixth pick fills the slot, and a
                    // seventh replaces the sixth photo.
                    if (list.size() < 6) {
                        list.remove(list.size() - 1);
                        list.add(new BMapBean(photoWallFileName, bitmapNew));
                        list.add(new BMapBean("", null));
                    } else {
                        list.set(list.size() - 1, new BMapBean(photoWallFileName, bitmapNew));
                    }
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // Any exception during the pick, such as a null cursor or a file that cannot
                    // be read, is printed and the grid stays as it was.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }


    /**
     * Encodes as JPEG starting at quality 100 and lowers it by 10 while the output is over maxSize
     * KB, then decodes the last output back into a bitmap. Integer division makes 1000.9 KB count
     * as 1000, which passes with maxSize 1000. The first loop pass repeats quality 100, so an
     * image that only fits at 80 is encoded at 100, 100, 90 and 80.
     */
    private Bitmap compressBitmap(Bitmap bitmap, long maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > maxSize) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, null);
    }

    @Override
    public void getPicData(PutObjectResult putObjectResult, Object uploaded) {
        if (putObjectResult != null) {
            nameList.add(((BMapBean) uploaded));
        } else
            nameList.add(new BMapBean("", null));

        // With three photos and one failed upload, nameList reaches 3 and the request carries two
        // photos.
        if (realNum == nameList.size()) {

            JsonObject jsonObject = new JsonObject();

            try {
                JsonArray jsonArray = new JsonArray();
                for (BMapBean bMap : nameList) {
                    if (!TextUtils.isEmpty(bMap.name)) {
                        JsonObject object = new JsonObject();
                        // The path is the media base URL from MyApplication.mediaUrl followed by
                        // the uploaded file name.
                        String path = MyApplication.mediaUrl("https://oss-bucket.example/") + bMap.name;
                        object.addProperty("photoPath", path);
                        // Width and height come from the compressed bitmap kept in the bean.
                        object.addProperty("width", bMap.bitmap.getWidth());
                        object.addProperty("height", bMap.bitmap.getHeight());
                        jsonArray.add(object);
                    }
                }

                jsonObject.add("photoList", jsonArray);

            } catch (JsonIOException e) {
                e.printStackTrace();
            }

            commitData(jsonObject);
        }
    }

    private void commitData(JsonObject params) {
        // Posted with the account's ppu from AccountManager.
        RxHttpJsonParam rxParam = RxParam.postJson("/c/user/setUserPhotoByList", AccountManager.ppu).addAll(params);
        RxUtil.getInstance().subscribe(rxParam, this, new RxResult() {
            @Override
            public void success(Response response) {
                finish();
                // These events let other screens refresh the photo wall and the user data.
                EventBus.getDefault().post(new PhotoWallChangeEvent());
                EventBus.getDefault().post(new UserCenterEvent());

            }

            @Override
            public void fail(String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

}
