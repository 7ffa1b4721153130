/*
 * Creates four shared executors when the class loads, each with a thread factory that gives its
 * threads a fixed name; defaultExecutor is an alias, not a fifth pool.
 */
package app.image.decode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * 线程池
 */
public class ThreadPools {
    /**
     * Cached pool: reuses idle threads and creates new ones without bound, so many long tasks here
     * mean many threads.
     */
    public static final ExecutorService cachedExecutor =
            Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r,StringDecoder.decodeString(new byte[]{}, 191));
                }
            });

    /**
     * Same instance as cachedExecutor; shutting down either one shuts down both.
     */
    public static final ExecutorService defaultExecutor = cachedExecutor;

    /**
     * One worker thread, so tasks submitted here run one at a time in submission order.
     */
    public static final ExecutorService serialExecutor =
            Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r,StringDecoder.decodeString(new byte[]{}, 63));
                }
            });

    /**
     * Single-thread scheduler: delayed and periodic tasks share one thread, so a slow task delays
     * the ones after it.
     */
    public static final ScheduledExecutorService scheduledExecutor =
            Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r,StringDecoder2.decodeString(new byte[]{}, 91));
                }
            });
    /**
     * A separate single-thread queue, independent of serialExecutor, so work here does not wait
     * behind tasks queued there.
     */
    public static final ExecutorService singleExecutor =
            Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, StringDecoder2.decodeString(new byte[]{}, 170));
                }
            });
}
