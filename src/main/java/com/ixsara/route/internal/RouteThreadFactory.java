package com.ixsara.route.internal;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the RouteExecutor threads "Route-thread-1", "Route-thread-2", ... so they show up clearly in
 * traces.
 */
public class RouteThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "Route-thread-" + count.getAndIncrement());
    }
}
