package com.teldalia.byelone.uitls;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** File kinds by extension. GIF is kept apart so it is not re-encoded as a still picture. */
public class MediaFileUtil {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "bmp", "webp");

    public static boolean isImageFileType(String path) {
        return IMAGES.contains(extension(path));
    }

    public static boolean isGifFileType(String path) {
        return "gif".equals(extension(path));
    }

    private static String extension(String path) {
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}
