/*
 * Runs loading work on four shared background threads; tasks beyond four wait in the pool's
 * unbounded queue.
 */
package com.vivo.mobilead.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Background executor for loading tasks.
 */
public class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * Unlike execute, an exception thrown by the task is kept in the Future.
     */
    public static <T> Future<T> submit(Callable<T> callable) {
        return EXECUTOR.submit(callable);
    }
}
