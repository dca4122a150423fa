/*
 * Configures the shared universal image loader once at startup: a disk cache in the app's own
 * cache directory, a memory cache of one eighth of the heap, three download threads below normal
 * priority taking the newest task first, MD5-named cache files, and 5 s connect and 30 s read
 * timeouts. In debug mode the disk cache is emptied right after init. ImageCacheConfig.initCache
 * reads the disk cache built here.
 */
package com.velnotro.config;

import android.content.Context;

import com.logging.util.EventLogger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import my.common.cache.FileDiscCache;

import java.io.File;

/**
 * 图片加载配置
 *
 */
public class ImageLoaderConfig {

    private static final String TAG = ImageLoaderConfig.class.getSimpleName();

    /**
     * 初始化图片加载器
     *
     * @param context
     */
    public static void init(Context context) {

        // 缓存文件夹
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");

        // 内存缓存大小，为最大可用内存的1/8
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        EventLogger.debug(TAG, "image loader memoryCacheSize=" + memoryCacheSize);

        // NORM_PRIORITY - 2 is 3; LIFO means the most recently requested image is loaded first.
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(context)
                        .threadPoolSize(3)
                        .threadPriority(Thread.NORM_PRIORITY - 2)
                        .memoryCacheSize(memoryCacheSize)
                        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        .tasksProcessingOrder(QueueProcessingType.LIFO)
                        .diskCache(new FileDiscCache(cacheDir))
                        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                        .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                        .writeDebugLogs().build();

        ImageLoader.getInstance().init(config);

    	// 调试模式下清除磁盘缓存的图片
        if (AppFlags.debugMode) {
            // Clearing must follow init, since init is what installs the disk cache returned here.
            ImageLoader.getInstance().getDiskCache().clear();
        }
    }
}
