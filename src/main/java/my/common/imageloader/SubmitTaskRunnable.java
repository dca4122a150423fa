/*
 * Runs on a distributor thread to route a task. Images already on disk go to the cached-image pool
 * and the rest go to the build pool, which keeps quick decodes apart from slow builds.
 */
package my.common.imageloader;

import com.logging.util.EventLogger;

import java.io.File;

class SubmitTaskRunnable implements Runnable {
	private final BitmapLoadTask task;
	final TaskDispatcher dispatcher;

	SubmitTaskRunnable(TaskDispatcher dispatcher,BitmapLoadTask task) {
		this.dispatcher=dispatcher;
		this.task = task;
	}

	@Override
	public void run() {
		String key=task.request.image.getKey();
		File image = dispatcher.cacheHolder.diskCache.get(key);
		boolean isCachedImage = image != null && image.exists();
		dispatcher.recreateExecutorsIfShutdown();
		if (isCachedImage) {
			EventLogger.debug(TaskDispatcher.TAG, "submit task to taskExecutorForCachedImages");
			dispatcher.cachedImageExecutor.execute(task);
		}else {
			EventLogger.debug(TaskDispatcher.TAG, "submit task to taskExecutor");
			dispatcher.taskExecutor.execute(task);
		}
	}
}
