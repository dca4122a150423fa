/*
 * Pairs the memory and disk caches that ImageLoader2, TaskDispatcher and BitmapLoadTask read and
 * fill for the same keys.
 */
package my.common.imageloader;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

public class CacheHolder {
	final MemoryCache memoryCache;
	final DiskCache diskCache;
	
	public CacheHolder(MemoryCache memoryCache, DiskCache diskCache) {
		this.memoryCache=memoryCache;
		this.diskCache=diskCache;
	}

}
