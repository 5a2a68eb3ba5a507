/*
 * Base record for a media item, keeping its name, path and MediaType; the audio, image, video and
 * bitmap beans build on it. The two-argument constructor leaves type null.
 */
package com.teldalia.byelone.main.bean;

public class FileBean {
    public String name;
    public String path;
    public MediaType type;

    public FileBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public FileBean() {
    }

    public FileBean(String name, String path, MediaType type) {
        this.name = name;
        this.path = path;
        this.type = type;
    }


    public static enum MediaType {
        GIF, PICTURE, BITMAP, AUDIO, VIDEO, FILE;

        /**
         * Returns its argument unchanged; it overloads the built-in valueOf(String) lookup by
         * name.
         */
        public static MediaType valueOf(MediaType type) {
            return type;
        }
    }
}
