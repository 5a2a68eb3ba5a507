package com.teldalia.byelone.uitls;

import java.io.File;

public class FileUtil {

    /** Creates the directory and any missing parents. */
    public static void makeRootDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
