/*
 * Builds and shares one ExoPlayer disk cache. getCache creates the cache through newCache on its
 * first call and returns the stored instance on later calls. newCache caps the cache at 512 MB
 * with a least-recently-used evictor and keeps the cache index in an ExoDatabaseProvider database.
 */
package com.teldalia.byelone.exo_player;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class ExoVideoCacheManager {

    public static Cache sCache;

    public static Cache getCache(Context context) {
        if (sCache == null) {
            sCache = newCache(context);
        }
        return sCache;
    }

    /**
     * Each call builds a new cache, so callers that want the shared instance should go through
     * getCache.
     */
    public static Cache newCache(Context context) {
        // 通过LeastRecentlyUsedCacheEvictor定义一个缓存清除器
        // 当缓存达到上限值时，清除top(!最近最少使用)缓存
        // CacheEvictor定义了缓存的清除机制

        //512M 的缓存空间
        LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor =
                new LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024);

        ExoDatabaseProvider exoDatabaseProvider = new ExoDatabaseProvider(context);

        // The cache lives in a folder named exo-video-cache under the app's external cache
        // directory.
        File file = new File(context.getExternalCacheDir(), "exo-video-cache");
        return new SimpleCache(file, leastRecentlyUsedCacheEvictor, exoDatabaseProvider);
    }


}
