/*
 * Builds the caches for ImageLoader2: an LRU memory cache sized by createMemoryCache and the disk
 * cache already held by the shared universal ImageLoader, passed together in a CacheHolder.
 */
package com.velnotro.config;

import android.content.Context;

import com.logging.util.EventLogger;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import my.common.imageloader.CacheHolder;
import my.common.imageloader.ImageLoader2;

public class ImageCacheConfig {

    private static final String TAG = ImageCacheConfig.class.getSimpleName();

    public static void initCache(Context context) {

        // Passing 0 picks the default size; this memory cache is separate from the one
        // ImageLoaderConfig sets, so each can take an eighth of the heap.
        MemoryCache memoryCache = createMemoryCache(0);
        // Reuses the disk cache of ImageLoader, so ImageLoaderConfig.init must run first or this
        // is not set.
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();

        ImageLoader2.getInstance().init(new CacheHolder(memoryCache, diskCache));
    }

    /**
     * 创建内存缓存
     *
     * @param memoryCacheSize 内存缓存大小，字节
     */
    public static MemoryCache createMemoryCache(int memoryCacheSize) {

        // 未指定大小时使用最大可用内存的1/8
        if (memoryCacheSize == 0) {
            // For a heap limit of 67108864 bytes this gives 8388608 bytes; the cast to int is safe
            // because an eighth of a long heap size this small fits.
            memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            EventLogger.debug(TAG, "memoryCacheSize=" + memoryCacheSize);
        }

        // Any non-zero argument is used as given, in bytes.
        return new LruMemoryCache(memoryCacheSize);
    }

}
