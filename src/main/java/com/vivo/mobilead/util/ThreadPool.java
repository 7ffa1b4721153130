/*
 * Posts runnables to the main thread's looper through one shared Handler.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers results on the main thread.
 */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        // Always posted, even from the main thread, so it runs after the current message.
        handler.post(runnable);
    }
}
