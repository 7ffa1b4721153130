/*
 * Wraps one static Handler bound to the main Looper, created when the class loads. post queues
 * work even when the caller is already on the main thread.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main (UI) thread. */
public final class MainThread {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // The delay counts from the moment of posting, and the runnable still waits behind
        // messages queued before it.
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
