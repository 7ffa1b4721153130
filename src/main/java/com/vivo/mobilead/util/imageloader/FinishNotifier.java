package com.vivo.mobilead.util.imageloader;

import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * A load task is done: it leaves the running-task table.
 */
public class FinishNotifier extends SafeRunnable {

    private final LoadRunnable runnable;

    public FinishNotifier(LoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void safelyRun() {
        ImageLoader.getTasks().remove(runnable.url);
    }
}
