package com.teldalia.byelone.uitls;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Asks the media scanner to add a saved file to the gallery. */
public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    public void scanFile(File file, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
    }
}
