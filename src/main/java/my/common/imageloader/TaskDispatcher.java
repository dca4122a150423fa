/*
 * Owns the thread pools and shared bookkeeping for image loading. submitTask hands each task to a
 * distributor pool, which routes it to one of two fixed pools. viewKeys tracks the latest key
 * requested per view id so that running tasks can detect reuse, and keyLocks gives each key one
 * lock so loads of the same image run one at a time. Pools that were shut down are rebuilt lazily
 * before use.
 */
package my.common.imageloader;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.logging.util.EventLogger;
import my.common.executor.ExecutorFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

/** 任务调度器 */
public class TaskDispatcher {

	public static final QueueProcessingType defaultQueueType = QueueProcessingType.FIFO;
	static final String TAG = TaskDispatcher.class.getSimpleName();
	private int threadPoolSize = 3;
	/**
	 * Thread.NORM_PRIORITY is 5, so worker threads run at 4, just below normal.
	 */
	private int threadPriority = Thread.NORM_PRIORITY - 1;
	private QueueProcessingType queueType = defaultQueueType;
	/**
	 * Synchronized because saveKey runs on the caller's thread while getKey runs on worker and
	 * callback threads.
	 */
	private final Map<Integer, String> viewKeys;// 图片视图与当前的key映射
	private final Map<String, ReentrantLock> keyLocks;// key对应的lock
	CacheHolder cacheHolder;
	Executor taskExecutor;// 创建图片的任务（这些图片还未被缓存）
	Executor cachedImageExecutor;// 处理缓存图片的任务
	private Executor distributorExecutor;// 派发任务的任务

	public TaskDispatcher(CacheHolder cacheHolder) {
		viewKeys = Collections.synchronizedMap(new HashMap<Integer, String>());
		// Weak keys let a lock drop out once its key string is no longer strongly referenced;
		// getLock's synchronization guards this unsynchronized map.
		keyLocks = new WeakHashMap<String, ReentrantLock>();
		this.cacheHolder=cacheHolder;
		this.taskExecutor = createExecutor();
		this.cachedImageExecutor = createExecutor();
		this.distributorExecutor = ExecutorFactory.newCachedThreadPool("mle-d-");
	}

	/**
	 * Gets lock for image loading of incoming key<br />
	 * (for each image has own lock, so multiple threads
	 * can load different bitmaps simultaneously)
	 */
	synchronized ReentrantLock getLock(String key) {
		ReentrantLock lock = keyLocks.get(key);
		if (lock == null) {
			lock = new ReentrantLock();
			keyLocks.put(key, lock);
		}
		return lock;
	}

	final void recreateExecutorsIfShutdown() {
		// These casts require the factory's executors to be ExecutorService instances.
		if (((ExecutorService) taskExecutor).isShutdown()) {
			taskExecutor = createExecutor();
			EventLogger.debug(TAG,"recreate taskExecutor");
		}
		if (((ExecutorService) cachedImageExecutor).isShutdown()) {
			cachedImageExecutor = createExecutor();
			EventLogger.debug(TAG,"recreate taskExecutorForCachedImages");
		}
		if (((ExecutorService) distributorExecutor).isShutdown()) {
			distributorExecutor = ExecutorFactory.newCachedThreadPool("mle-d-");
			EventLogger.debug(TAG,"recreate taskDistributor");
		}
	}

	private Executor createExecutor() {
		return ExecutorFactory.newThreadPool(threadPoolSize, threadPriority, queueType,"mle-t-");
	}
 
	void submitTask(final BitmapLoadTask task) {
		recreateExecutorsIfShutdown();
		distributorExecutor.execute(new SubmitTaskRunnable(this,task));
	}

	/**
	 * Used for callbacks when a request has no Handler, so those callbacks run on a distributor
	 * thread.
	 */
	void postRunnable(Runnable r) {
		distributorExecutor.execute(r);
	}

	public void saveKey(ImageViewWrapper imageView, String key) {
		viewKeys.put(imageView.getViewId(), key);
	}
	public String getKey(ImageViewWrapper imageView) {
		return viewKeys.get(imageView.getViewId());
	}
	public void removeKey(ImageViewWrapper imageView) {
		viewKeys.remove(imageView.getViewId());
	}
}
