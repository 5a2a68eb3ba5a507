/*
 * A bottom sheet offering the camera or the photo album through PictureSelector. The setters for
 * maxNum, needGif and pictureType must be called before the album or camera opens. showDialog
 * builds a new dialog each time, hides the ll_top section and closes the sheet after any button.
 * The picker is started for a result with request code 100, so the Activity that hosts the context
 * gets the chosen media.
 */
package com.teldalia.byelone.weidgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.teldalia.byelone.R;
import com.teldalia.byelone.uitls.LImageEngine;

/**
 * 拍照、相册
 */
public class PhotoDialog {
    /**
     * Must be an Activity, because both picker calls cast it.
     */
    public Context context;

    public PhotoDialog(Context context) {
        this.context = context;
    }

    /**
     * By default up to 9 images, GIFs included.
     */
    public int     maxNum = 9;
    public boolean needGif = true;//是否是gif
    public int     pictureType = PictureMimeType.ofImage();//图片

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setNeedGif(boolean needGif) {
        this.needGif = needGif;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public void showDialog() {
        //底部弹出框
        View     view       = LayoutInflater.from(context).inflate(R.layout.take_photo, null, false);
        TextView tvTakePhoto = view.findViewById(R.id.tv_take_photo);
        TextView tvAlbum     = view.findViewById(R.id.tv_album);
        TextView tvCancel    = view.findViewById(R.id.tv_cancel);
        LinearLayout ll_top = view.findViewById(R.id.ll_top);
        ll_top.setVisibility(View.GONE);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, R.style.Dialog_FS).setView(view)
                        .setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The window attributes are set after show() so the full width applies to the shown
        // window.
        dialog.show();
        Window        win = dialog.getWindow();
        WindowManager.LayoutParams lp  = win.getAttributes();
        // MATCH_PARENT makes the sheet span the screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        tvTakePhoto.setOnClickListener(v -> {
            // The picker is launched before the sheet closes; the sheet itself returns nothing.
            openSysCamera();
            dialog.dismiss();
        });

        tvAlbum.setOnClickListener(v -> {
            openSysAlbum();
            dialog.dismiss();
        });

        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }


    /*
     * 打开相册
     * **/
    private void openSysAlbum() {
        // The album picker uses a 3-column grid with no camera tile, and applies maxNum and
        // needGif.
        PictureSelector.create((Activity) context)
                .openGallery(pictureType)
                .imageEngine(new LImageEngine())
                .maxSelectNum(maxNum)
                .isCamera(false)
                .isGif(needGif)
                .imageSpanCount(3)
                .forResult(100);
    }

    /*
     * 打开相机
     * **/
    private void openSysCamera() {
        // The camera takes the media type only; maxNum and needGif do not apply here.
        PictureSelector.create((Activity) context).openCamera(pictureType)
                .forResult(100);
    }
}
