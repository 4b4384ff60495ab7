/*
 * A ThreadPoolExecutor that adds nothing of its own: the single constructor hands pool sizes,
 * keep-alive time and work queue unchanged to the superclass.
 */
package com.calrerel.common.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The session's pool for ServerTasks.
 */
public class IDThreadPoolExecutor extends ThreadPoolExecutor {

	public IDThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}
}
