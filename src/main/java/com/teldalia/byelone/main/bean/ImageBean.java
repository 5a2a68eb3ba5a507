/*
 * Describes an image item with its media type, an isMap flag, pixel size and an optional decoded
 * Bitmap.
 */
package com.teldalia.byelone.main.bean;

import android.graphics.Bitmap;

public class ImageBean extends FileBean {
    public boolean isMap;
    public int width, height;
    public Bitmap bitmap;

    /**
     * Sets only the isMap flag, so width and height stay 0 and bitmap stays null.
     */
    public ImageBean(String name, String path, MediaType type, boolean isMap) {
        super(name, path, type);
        this.isMap = isMap;
    }

    /**
     * Sets the size but not the bitmap, so bitmap stays null and isMap stays false.
     */
    public ImageBean(String name, String path, MediaType type, int width, int height) {
        super(name, path, type);
        this.width = width;
        this.height = height;
    }

    /**
     * Same as the size-only form but also keeps an already decoded Bitmap.
     */
    public ImageBean(String name, String path, MediaType type, int width, int height, Bitmap bitmap) {
        super(name, path, type);
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }
}
