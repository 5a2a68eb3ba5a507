/*
 * Connects the picture library's ImageEngine interface to the app's Glide loading. Every callback,
 * whatever its kind, forwards only url and imageView to GlideUtil.loadImg with errorRes 0, so no
 * placeholder or error image is shown. The other arguments are not read.
 */
package com.teldalia.byelone.uitls;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class LImageEngine implements ImageEngine {
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        GlideUtil.loadImg(url, 0, imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // This variant, like the others, loads into imageView, and Glide fills only that view.
        GlideUtil.loadImg(url, 0, imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {
        GlideUtil.loadImg(url, 0, imageView);
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        GlideUtil.loadImg(url, 0, imageView);
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Uses the same call as still images; Glide's default load decides the format from the
        // data.
        GlideUtil.loadImg(url, 0, imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        GlideUtil.loadImg(url, 0, imageView);
    }


}
