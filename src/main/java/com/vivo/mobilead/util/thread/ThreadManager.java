/*
 * Runs background work on a cached pool, which makes threads as needed and reuses idle ones, and
 * posts work to the main thread through one Handler.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's worker pool and main-thread poster.
 */
public class ThreadManager {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        WORKERS.execute(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        // Already on the main thread the runnable runs at once, inside the caller; otherwise it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void scheduleDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable object.
     */
    public static void removeCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
