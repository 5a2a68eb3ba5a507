package com.teldalia.byelone.me.bean;

import android.graphics.Bitmap;

/**
 * A photo-wall slot: the OSS object name and the picked bitmap; an empty name marks the add slot.
 */
public class BMapBean {
    public String name;
    public Bitmap bitmap;

    public BMapBean(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }
}
