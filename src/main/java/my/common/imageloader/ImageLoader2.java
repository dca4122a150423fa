/*
 * Process-wide entry point for loading bitmaps into views. init supplies the caches and builds a
 * TaskDispatcher. displayImage then records which key a view wants, serves memory-cache hits at
 * once and otherwise queues a BitmapLoadTask. init must run before displayImage, because the
 * dispatcher and cacheHolder both start out null.
 */
package my.common.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;

import com.logging.util.EventLogger;

public class ImageLoader2 {

	private static final String TAG = ImageLoader2.class.getSimpleName();
	private static volatile ImageLoader2 instance; 
	CacheHolder cacheHolder;
	TaskDispatcher dispatcher;
	
	/** Returns singleton class instance */
	public static ImageLoader2 getInstance() {
		// Double-checked locking; the volatile field makes other threads see a fully built
		// instance.
		if (instance == null) {
			synchronized (ImageLoader2.class) {
				if (instance == null) {
					instance = new ImageLoader2();
				}
			}
		}
		return instance;
	}

	protected ImageLoader2() {
	}

	/**
	 * 初始化内存缓存，硬盘缓存（此方法必须在使用displayImage()前调用）
	 * 
	 * @param cacheHolder
	 *            内存缓存与硬盘缓存
	 */
	public synchronized void init(CacheHolder cacheHolder) {
		// Passing null clears the caches without replacing the dispatcher, so displayImage then
		// fails on the cache lookup.
		this.cacheHolder = cacheHolder;
		if (cacheHolder != null) {
			dispatcher = new TaskDispatcher(cacheHolder);
		}
	}

	
	public void displayImage( ImageViewWrapper imageViewWrapper,LoadedImage loadedImage,LoadListener listener) {
		String key=loadedImage.getKey();
		// Saved first, so any older task still running for this view sees the new key and cancels
		// itself.
		dispatcher.saveKey(imageViewWrapper, key); 
		EventLogger.debug(TAG, "view id="+imageViewWrapper.getViewId()+", key=" + key);
		
		if(listener!=null )listener.onLoadingStarted(loadedImage, imageViewWrapper);
		
		Bitmap bitmap=cacheHolder.memoryCache.get(key); 
		if (bitmap != null && !bitmap.isRecycled() ) { 
			EventLogger.debug(TAG, "load successfully from memory cache: key="+key);
			if(listener!=null )listener.onLoadingComplete(loadedImage, imageViewWrapper, bitmap);
		}else{
			EventLogger.debug(TAG, "submit task: key="+key);
			// new Handler() binds to the calling thread's Looper, so task callbacks run on that
			// thread.
			LoadRequest request=new LoadRequest(loadedImage, imageViewWrapper, listener,new Handler());
			BitmapLoadTask task= new BitmapLoadTask(dispatcher,request,cacheHolder);
			dispatcher.submitTask(task);
		}

	} 

}
