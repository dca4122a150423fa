/*
 * Background job that resolves one request's bitmap from the memory cache, then the disk cache,
 * then by building it, and hands the outcome back through a posted callback. It runs under a
 * per-key lock from TaskDispatcher, so two tasks for the same key run one after the other and the
 * second usually hits the memory cache. Before each costly step it checks that the view is still
 * alive and still mapped to this key, and aborts with TaskCancelledException if not.
 */
package my.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.logging.util.EventLogger;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

/** 后台异步加载图片，并注意处理UI线程通知 */
public class BitmapLoadTask implements Runnable {
	private static final String TAG = BitmapLoadTask.class.getSimpleName();

	public TaskDispatcher dispatcher;
	public LoadRequest request;
	public CacheHolder cacheHolder;

	public BitmapLoadTask(TaskDispatcher dispatcher, LoadRequest request, CacheHolder cacheHolder) {
		this.dispatcher=dispatcher;
		this.request = request;
		this.cacheHolder=cacheHolder;
	}

	@Override
	public void run() {
		EventLogger.debug(TAG, "BitmapCreateTask run");
		String key = request.image.getKey();
		// getLock is synchronized, so concurrent tasks for one key receive the same lock instance.
		ReentrantLock lock = dispatcher.getLock(key);
		lock.lock();
		try {
			this.checkStatus();
			Bitmap bitmap = cacheHolder.memoryCache.get(key); 
			// A recycled bitmap counts as a miss and falls through to the disk and build paths.
			if (bitmap != null && !bitmap.isRecycled()) {
				EventLogger.debug(TAG, "load successfully from memory cache: key="+key);
			}else{
				File file = cacheHolder.diskCache.get(key);
				if (file != null && file.exists()) {
					this.checkStatus();
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					if (bitmap != null ) {
						EventLogger.debug(TAG, "load successfully from disk cache: key="+key);
						cacheHolder.memoryCache.put(key, bitmap);
					}else{
						EventLogger.debug(TAG, "Error: load failed from disk cache: key="+key);
					}
				}else{
					this.checkStatus();
					// A newly built bitmap goes into both caches; a null result stores nothing.
					bitmap = request.image.getBitmap();
					if (bitmap != null ) {
						EventLogger.debug(TAG, "create successfully new bitmap: key="+key);
						cacheHolder.memoryCache.put(key, bitmap);
						cacheHolder.diskCache.save(key, bitmap);
					}else{
						EventLogger.debug(TAG, "Error: create new bitmap: key="+key);
					}
				}
				 
			}
			// Checked once more after the slow work. If view id 42 was rebound from key a to key b
			// in the meantime, the stored key b no longer equals a and the task is cancelled.
			this.checkStatus();
			if (bitmap != null && !bitmap.isRecycled()){
				finishLoad(bitmap);
			}else{
				if(bitmap==null)EventLogger.error(TAG, "bitmap == null: key="+key);
				else EventLogger.error(TAG, "bitmap.isRecycled(): key="+key);
				this.failTask();
			}
		} catch (TaskCancelledException err) {
			EventLogger.error(TAG, Log.getStackTraceString(err));
			EventLogger.error(TAG, "TaskCancelledException key ="+request.image.getKey());
			this.cancelTask();
			return;
		} catch (Exception err) {
			EventLogger.error(TAG, Log.getStackTraceString(err));
			this.failTask();
			return;
		} finally {
			lock.unlock();
		}
	}

	private void cancelTask() {
		post(new CancelTaskRunnable(this), request.handler, dispatcher);
	}

	private void failTask() {
		post(new FailTaskRunnable(this), request.handler, dispatcher);
	}

	private void finishLoad(final Bitmap bitmap) {
		post(new CreateFinishRunnable(this.dispatcher, this.request, bitmap), request.handler, dispatcher);
	}

	/**
	 * Callbacks go to the request's Handler when it has one; otherwise they run on the
	 * dispatcher's distributor threads.
	 */
	static void post(Runnable r, Handler handler, TaskDispatcher dispatcher) {
		if (handler == null)
			dispatcher.postRunnable(r);
		else
			handler.post(r);
	}
	
	private static class CreateFinishRunnable implements Runnable {
		private TaskDispatcher dispatcher;
		private LoadRequest request;
		private Bitmap bitmap;
		
		public CreateFinishRunnable(TaskDispatcher dispatcher, LoadRequest request, Bitmap bitmap) {
			this.dispatcher = dispatcher;
			this.request = request;
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			// The view may have been collected or rebound between posting and running, so both
			// conditions are tested again on the delivery thread.
			if (this.isViewCollected()) {
				EventLogger.error(TAG, "CreateFinishRunnable: view of bitmap user isCollected, key="+request.image.getKey());
				request.listener.onLoadingCancelled(request.image,request.view);
			} else if (this.isViewReused()) {
				EventLogger.error(TAG, "CreateFinishRunnable: view of bitmap user isResued, key="+request.image.getKey());
				request.listener.onLoadingCancelled(request.image,request.view);
			} else {
				request.listener.onLoadingComplete(request.image,request.view, bitmap);
				// Clearing the mapping after delivery means a later stale result for this view
				// finds no key and is treated as reused.
				dispatcher.removeKey(request.view);
			}
		}

		private boolean isViewCollected() {
			return request.view.isCollected();
		}

		private boolean isViewReused() { 
			String curKey = dispatcher.getKey(request.view);
			return  (curKey==null ||  !curKey.equals(request.image.getKey()));
		}
	}
 
	/** 检查任务状态 */
	private void checkStatus() throws TaskCancelledException {
		this.checkViewCollected();
		this.checkViewReused();
	}

	/** 检查图片视图是否已经被复用*/
	private void checkViewReused() throws TaskCancelledException {
		String key = dispatcher.getKey(request.view);
		if (key==null ||  !key.equals(request.image.getKey()) ) throw new TaskCancelledException("view is reused");
	}

	/** 检查图片视图是否已经被收回*/
	private void checkViewCollected() throws TaskCancelledException {
		if (request.view.isCollected())	throw new TaskCancelledException("view is collected");
	}

	class TaskCancelledException extends Exception {

		public TaskCancelledException(String message) {
			super(message);
		}
	}

}
