/*
 * Keeps one SimpleCache that never evicts entries. It is created on the first getInstance call, in
 * a folder that createFile makes when it is missing.
 */
package com.teldalia.byelone.exo_player;

import android.os.Environment;

import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.teldalia.byelone.MyApplication;

import java.io.File;

public class VideoCache {
    
    public static SimpleCache sDownloadCache;
        /**
     * 获取SimpleCache实例。
     */
    public static SimpleCache getInstance() {
        // The path is rebuilt on every call, although only the first call uses it. With a data
        // directory of /data, the result is /data/data/ followed by the package name and then
        // /cache.
        String dataPath = "/data" + Environment.getDataDirectory().getAbsolutePath() +
                "/" + MyApplication.Instance().getPackageName() + "/cache";
        if (sDownloadCache == null) {
            sDownloadCache = new SimpleCache(createFile(dataPath), new NoOpCacheEvictor());
        }
        return sDownloadCache;
    }

    /**
     * 根据给出的路径，创建文件夹，并且返回。
     */
    public static File createFile(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
