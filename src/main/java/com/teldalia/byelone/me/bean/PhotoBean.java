/*
 * Plain photo record: image string, size, status, type and creation time.
 */
package com.teldalia.byelone.me.bean;

public class PhotoBean {
    public String photo;
    public int weight;
    public int height;
    public int photoStatus;
    public int photoType;
    public long createTime;
}
