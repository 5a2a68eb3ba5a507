/*
 * Describes a video item tagged VIDEO, with remote video and thumbnail URLs, byte size, duration,
 * format and frame size.
 */
package com.teldalia.byelone.main.bean;

public class VideoBean extends FileBean {
    public String videoUrl, imageUrl;
    public long size, duration;
    public String format;
    public int width, height;
    //缩略图是否加载成功
    public boolean hasImage;
    //视频是否加载成功
    public boolean hasVideo;

    /**
     * Arguments come in a different order from the fields; both load flags start false until set
     * elsewhere.
     */
    public VideoBean(String name, String path, int width, int height, long size, String videoUrl, String imageUrl, long duration, String format) {
        super(name, path, MediaType.VIDEO);
        this.size = size;
        this.width = width;
        this.height = height;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.duration = duration;
        this.format = format;
    }
}
