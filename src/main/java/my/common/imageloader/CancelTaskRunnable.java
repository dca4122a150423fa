/*
 * Delivers the cancellation callback for a task's request once it is posted to the callback
 * thread.
 */
package my.common.imageloader;

class CancelTaskRunnable implements Runnable {
	final BitmapLoadTask task;
	
	CancelTaskRunnable(BitmapLoadTask task) {
		this.task=task;
	}

	@Override
	public void run() {
		task.request.listener.onLoadingCancelled(task.request.image,task.request.view);
	} 
}
