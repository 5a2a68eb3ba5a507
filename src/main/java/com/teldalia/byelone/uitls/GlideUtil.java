/*
 * Static helpers that load images into ImageViews through Glide tied to the application context,
 * so requests do not follow an activity's lifecycle. Every helper passes the path through
 * getRightUrl, which returns it unchanged. The helpers differ only in request options: circle
 * crop, optional placeholder, default avatar by gender, caller-supplied options, or a cropped
 * video frame.
 */
package com.teldalia.byelone.uitls;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldalia.byelone.MyApplication;
import com.teldalia.byelone.R;

public class GlideUtil {


    public static void loadCircleImg(String path, int errorRes, ImageView view) {
        // One resource serves as both the placeholder while loading and the image shown on
        // failure.
        RequestOptions options = RequestOptions.circleCropTransform()
                .error(errorRes)
                .placeholder(errorRes);
        Glide.with(MyApplication.Instance()).load(getRightUrl(path)).apply(options).into(view);
    }

    /**
     * errorRes为0时不设置占位图
     */
    public static void loadImg(String path, int errorRes, ImageView view) {
        // LImageEngine always passes 0, so picker images load with no placeholder.
        if (errorRes == 0) {
            Glide.with(MyApplication.Instance()).load(getRightUrl(path)).into(view);
        } else {
            RequestOptions options = new RequestOptions()
                    .error(errorRes)
                    .placeholder(errorRes);
            Glide.with(MyApplication.Instance()).load(getRightUrl(path)).apply(options).into(view);
        }
    }


    /**
     * 加载头像，按性别使用默认占位图
     */
    public static void loadHeadImg(String path, boolean isBoy, ImageView view) {
        int errorRes = isBoy ? R.mipmap.icon_boy : R.mipmap.icon_girl;
        RequestOptions options = new RequestOptions()
                .error(errorRes)
                .placeholder(errorRes);
        Glide.with(MyApplication.Instance()).load(getRightUrl(path)).apply(options).into(view);
    }

    public static void loadImg(String path, RequestOptions options, ImageView view) {
        Glide.with(MyApplication.Instance()).load(getRightUrl(path)).apply(options).into(view);
    }

    /**
     * frame(1000000) asks Glide for the frame at 1,000,000 microseconds, one second in, when the
     * path is a video.
     */
    public static void loadCover(String path, int errorRes, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(MyApplication.Instance())
                .load(getRightUrl(path))
                .apply(new RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .error(errorRes)
                        .placeholder(errorRes))
                .into(imageView);
    }

    /**
     * Single point every loader uses to turn a stored path into a loadable one.
     */
    public static String getRightUrl (String path) {
        return path;
    }
}
