package com.vivo.mobilead.antifraud.threads;

/** A task run on one of ThreadManager's threads (by key), at the front of its queue or after a delay. */
public abstract class ThreadTask implements Runnable {
    private final boolean retry;
    private final int threadKey;
    private final boolean frontOfQueue;
    private final long delay;
    private final boolean replace;

    public ThreadTask(boolean retry, int threadKey) {
        this(retry, threadKey, false, 0L, false);
    }

    public ThreadTask(boolean retry, int threadKey, boolean frontOfQueue, long delay, boolean replace) {
        this.retry = retry;
        this.threadKey = threadKey;
        this.frontOfQueue = frontOfQueue;
        this.delay = delay;
        this.replace = replace;
    }

    public final void execute() {
        ThreadManager.getInstance().postTaskFull(this, threadKey, frontOfQueue, delay, replace);
    }
}
