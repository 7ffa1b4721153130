package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs an ad's delayed task (the exposure report that waits the ad's exposure delay) on the main
 * thread, keyed by the show's time. A click on the ad before the delay is over runs the task at
 * once, as the exposure comes before the click; a closed ad cancels it.
 */
public class AdTaskScheduler {
    private static final AdTaskScheduler INSTANCE = new AdTaskScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();

    public static AdTaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(final long key, final Runnable task, long delay, AdModel adModel) {
        cancel(key);
        Runnable wrapped = new Runnable() {
            @Override
            public void run() {
                synchronized (AdTaskScheduler.this) {
                    tasks.remove(key);
                }
                task.run();
            }
        };
        tasks.put(key, wrapped);
        handler.postDelayed(wrapped, delay);
    }

    public synchronized void cancel(long key) {
        Runnable task = tasks.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public void notifyClick(long key) {
        Runnable task;
        synchronized (this) {
            task = tasks.get(key);
            if (task != null) {
                handler.removeCallbacks(task);
            }
        }
        if (task != null) {
            task.run();
        }
    }
}
