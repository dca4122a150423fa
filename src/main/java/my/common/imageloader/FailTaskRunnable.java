/*
 * Delivers the failure callback for a task's request once it is posted to the callback thread.
 */
package my.common.imageloader;

class FailTaskRunnable implements Runnable {
	final BitmapLoadTask task;
	
	FailTaskRunnable(BitmapLoadTask task) {
		this.task=task;
	}

	@Override
	public void run() {
		task.request.listener.onLoadingFailed(task.request.image,task.request.view);
	} 
}
