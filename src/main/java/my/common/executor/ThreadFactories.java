package my.common.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadFactories {

	/**
	 * Threads are named namePrefix followed by a running number, and run at the given priority.
	 */
	public static ThreadFactory create(final int priority, final String namePrefix) {
		// Counting starts at 1 per factory: prefix "io-" yields "io-1", "io-2".
		final AtomicInteger threadNumber = new AtomicInteger(1);
		return new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
				// A priority outside 1..10 throws IllegalArgumentException here.
				t.setPriority(priority);
				return t;
			}
		};
	}
}
