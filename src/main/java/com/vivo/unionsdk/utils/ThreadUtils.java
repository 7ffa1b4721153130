/*
 * Runs work on an unbounded cached pool of threads named union-worker-1, union-worker-2 and so on,
 * or on the main thread through one shared Handler.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "union-worker-" + count.getAndIncrement());
        }
    };
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void runOnWorkerThread(Runnable r) {
        WORKER.execute(r);
    }

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the runnable runs at once, synchronously; from any other thread
            // it is queued.
            r.run();
        } else {
            UI.post(r);
        }
    }

    public static void runOnUiThread(long delay, Runnable r) {
        // Always posts, even from the main thread; removeFromUiThread cancels it only while it is
        // still pending, and only for the same Runnable instance.
        UI.postDelayed(r, delay);
    }

    public static void removeFromUiThread(Runnable r) {
        UI.removeCallbacks(r);
    }
}
