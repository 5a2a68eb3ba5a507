/*
 * Launches the system camera, gallery picker and crop screen for an Activity, and tracks the image
 * file involved. openSysCamera creates a file through createOriImageFile, turns it into a Uri with
 * getImageUri and asks the camera to write there. cropPic takes a Uri, picks where the crop result
 * goes and starts the crop screen. imgPath and imgUri hold the most recently created file and Uri,
 * so deleteFile acts on whatever was made last. Results reach the Activity's onActivityResult
 * under PHOTO_TAKE, PHOTO_ALBUM or PHOTO_CROP.
 */
package com.teldalia.byelone.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照相关
 */
public class TakePhoto {

    //拍照
    public static final int PHOTO_TAKE = 1;
    //相册
    public static final int PHOTO_ALBUM = 2;
    //剪切
    public static final int PHOTO_CROP = 3;

    /**
     * Must be an Activity, since each launcher casts it to start an activity for a result.
     */
    public Context mContext;
    public String imgPath;
    public Uri imgUri;

    //传递Activity对象
    public TakePhoto(Context context) {
        mContext = context;
    }

    //打开系统相机
    public void openSysCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //设置保存路径
        File imgOriFile = null;
        try {
            // If creation fails the file stays null, getImageUri returns null and the camera gets
            // no output Uri.
            imgOriFile = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri mUri = getImageUri(imgOriFile);

        // With EXTRA_OUTPUT set, the camera saves the full image to that file instead of returning
        // a thumbnail in the result Intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);

        ((Activity) mContext).startActivityForResult(cameraIntent, PHOTO_TAKE);
    }

    //调用系统相册
    public void openSysAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        ((Activity) mContext).startActivityForResult(intent, PHOTO_ALBUM);
    }

    //创建保存源图片的文件
    public File createOriImageFile() throws IOException {
        // 创建一个图片名称
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = simpleDate.format(new Date());
        String imageFileName = "Head_" + date;
        // 创建一个保存图片的文件夹
        String path = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/OriPicture";
        File storageDir = new File(path);
        if (!storageDir.exists()) storageDir.mkdirs();
        // 创建一个保存的图片，且返回文件路径
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // 路径位置
        imgPath = image.getAbsolutePath();

        return image;
    }

    //获取图片的Uri
    public Uri getImageUri(File imgOriFile) {
        if (null != imgOriFile) {
            //判断系统,重新命名
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imgUri = Uri.fromFile(imgOriFile);
                return imgUri;
            } else {//调用 FileProvider 获取正确的 Uri
                imgUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", imgOriFile);
                return imgUri;
            }
        }
        return null;
    }

    public void cropPic(Uri imgUri, boolean isAlbum) {
        if (null == imgUri) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");

        //授予读写权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(imgUri, "image/*"); // imgUri是已经选择的图片Uri
        intent.putExtra("crop", "true");// 可裁剪
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        // With return-data false the cropped bitmap is not put in the result Intent, so the caller
        // reads it from the EXTRA_OUTPUT location.
        intent.putExtra("return-data", false);
        if (isAlbum) {
            File file = null;
            try {
                file = createOriImageFile();
                // Album images belong to another app, so the crop result goes to a new file of
                // this app instead of overwriting the source. This also replaces imgPath.
                imgUri = Uri.parse("file://" + file.getAbsolutePath());//注意这里path这个路径,最好直接拿到自己的应用路径,因为这个无法作为参数传下去
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String path = imgUri.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式
        ((Activity) mContext).startActivityForResult(intent, PHOTO_CROP);
    }

    //删除源相片
    public void deleteFile() {
        // Deletes the file at imgPath, which is the last one createOriImageFile made. A null
        // imgPath throws inside the try and is only logged.
        try {
            File file = new File(imgPath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
