package com.vivo.mobilead.antifraud.report;

/** Collection settings the server sent: whether collection is off and how long to wait before sending. */
public final class HookRegistry {
    private final boolean disabled;
    private final int retryLimit;

    public HookRegistry(boolean disabled, int retryLimit) {
        this.disabled = disabled;
        this.retryLimit = retryLimit;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /** Seconds the id request waits (one check a second) before it is sent. */
    public int getRetryLimit() {
        return retryLimit;
    }
}
