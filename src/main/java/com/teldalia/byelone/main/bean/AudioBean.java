/*
 * Describes an audio file: the FileBean name and path tagged as AUDIO, plus its duration and
 * format.
 */
package com.teldalia.byelone.main.bean;

public class AudioBean extends FileBean {
    public long duration;
    public String format;

    public AudioBean(String name, String path, long duration, String format) {
        super(name, path, MediaType.AUDIO);
        this.duration = duration;
        this.format = format;
    }
}
