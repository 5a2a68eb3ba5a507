/*
 * Pairs a decoded Bitmap and its pixel width and height with a file name and path.
 */
package com.teldalia.byelone.main.bean;

import android.graphics.Bitmap;

public class BitmapBean extends FileBean {
    public int width, height;
    public Bitmap bitmap;

    public BitmapBean(String name, String path, Bitmap bitmap, int width, int height) {
        // The two-argument FileBean constructor sets no media type, so type stays null.
        super(name, path);
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }
}
