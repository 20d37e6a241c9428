/*
 * A lazily created singleton thread pool for route work. It keeps CPU count plus one core threads
 * and grows to at most 20, and extra threads exit after 30 idle seconds. The SynchronousQueue
 * holds no tasks, so each execute call either hands the task to an idle thread or starts a new
 * one. Once 20 threads are busy, the default rejection policy throws RejectedExecutionException.
 */
package com.ixsara.route.internal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 核心线程数=CPU核心数+1；
 * 最大线程数=20；
 */
public class RouteExecutor extends ThreadPoolExecutor {

    private static volatile RouteExecutor instance;
    private static final int cpuCount =
            Runtime.getRuntime().availableProcessors();
    /**
     * For example, a device with 4 processors gets 5 core threads.
     */
    private static final int poolSize = cpuCount + 1;

    public static RouteExecutor getInstance() {
        if (instance == null) {
            synchronized (RouteExecutor.class) {
                if (instance == null) {
                    // 最多20个线程
                    instance = new RouteExecutor(
                            poolSize, 20, 30, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new RouteThreadFactory());
                }
            }
        }
        return instance;
    }

    private RouteExecutor(int corePoolSize,
                          int maximumPoolSize,
                          long keepAliveTime,
                          TimeUnit unit,
                          BlockingQueue<Runnable> workQueue,
                          ThreadFactory threadFactory) {
        super(corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                workQueue,
                threadFactory);
    }
}
