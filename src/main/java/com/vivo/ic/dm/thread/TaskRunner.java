/*
 * Runs tasks on one shared handler thread, which is started and bound to a Handler when the class
 * is first loaded.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import strings.decode.StringDecoder2;

public class TaskRunner {
    private static HandlerThread thread = new PriorityHandlerThread(StringDecoder2.decode(new byte[]{}, 121));
    private static Handler handler;

    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Run Runnable on Looper thread
     */
    public static void postUnique(int msg, Runnable r) {
        // Drops any pending message with this what, so at most one task per code is waiting; a
        // task already running is not affected.
        handler.removeMessages(msg);

        Message message = Message.obtain(handler, r);
        message.what = msg;
        message.sendToTarget();

    }

    /**
     * Run Runnable on Looper thread
     */
    public static void post(Runnable r) {
        postDelayedWithPriority(r, 0, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable r, int priority) {
        postDelayedWithPriority(r, 0, priority);
    }

    /**
     * Run Runnable on Looper thread
     */
    public static void postDelayedWithPriority(Runnable r, long delay, int priority) {
        // Sets the Java priority of the shared thread for all later tasks, not just r.
        thread.setPriority(priority);
        // When called from the shared thread itself, r runs at once and the delay is ignored.
        if (thread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            handler.postDelayed(r, delay);
        }
    }

    /**
     * Cancel Runnable
     */
    public static void cancel(Runnable r) {
        // Also removes tasks queued by postUnique, since those messages carry r as their callback.
        handler.removeCallbacks(r);
    }

    public interface Callback2 {
        public void onResult(Object results);
    }
}
