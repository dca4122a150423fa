/*
 * Builds executors whose threads come from ThreadFactories.create with the given priority and task
 * name.
 */
package my.common.executor;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {

	public static Executor newThreadPool(int threadPoolSize, int priority, QueueProcessingType tasksProcessingType, String task) {
		// LIFO picks a deque that hands out the newest task first; any other processing type gets
		// a first-in, first-out queue.
		BlockingQueue<Runnable> taskQueue = tasksProcessingType == QueueProcessingType.LIFO ? new LIFOLinkedBlockingDeque<Runnable>() : new LinkedBlockingQueue<Runnable>();
		// Core and maximum size are equal and the queue is unbounded, so the pool keeps
		// threadPoolSize threads and extra tasks wait instead of adding threads.
		return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, ThreadFactories.create(priority, task));
    }
	
    public static Executor newCachedThreadPool(String task) {
    	return Executors.newCachedThreadPool(ThreadFactories.create(Thread.NORM_PRIORITY, task));
    }
}
