package com.vivo.unionsdk.utils;

// A Runnable whose work (doTask) never lets an exception escape.
public abstract class SafetyTask implements Runnable {
    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable t) {
            LOG.e("SafetyTask", "task failed", t);
        }
    }

    public abstract void doTask();
}
