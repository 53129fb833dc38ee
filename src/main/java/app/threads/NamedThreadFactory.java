package app.threads;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
	private int threadNumber = 0;
	private final String prefix;
	private final int priority;
	
	//creates a new factory
	//params: thread name prefix
	public NamedThreadFactory(String prefix) {
		this.prefix=prefix;
		this.priority=Thread.NORM_PRIORITY;
	}
	
	//creates a new thread
	//params: runnable
	//return: new thread
	@Override
	public synchronized Thread newThread(Runnable r) {
		// Threads are named as the prefix, a space and a count starting at 0, e.g. "worker 0",
		// "worker 1".
		Thread t = new Thread(r,prefix+" "+threadNumber++);
		t.setPriority(priority);
		return t;
	}

}
