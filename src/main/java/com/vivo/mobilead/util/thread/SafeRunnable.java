package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.LogUtil;

/**
 * A Runnable whose work (safelyRun) cannot throw out of the thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtil.logException(t);
        }
    }

    public abstract void safelyRun();
}
