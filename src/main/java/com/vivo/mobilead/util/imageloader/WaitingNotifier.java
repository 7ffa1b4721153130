package com.vivo.mobilead.util.imageloader;

import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * The same image is already loading: its listener joins the running task.
 */
public class WaitingNotifier extends SafeRunnable {

    private final LoadRunnable runnable;

    public WaitingNotifier(LoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void safelyRun() {
        ImageLoadTask task = (ImageLoadTask) ImageLoader.getTasks().get(runnable.url);
        if (task != null) {
            task.addListener(runnable.listener);
        }
    }
}
