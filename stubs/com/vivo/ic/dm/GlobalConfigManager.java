package com.vivo.ic.dm;

/**
 * Stand-in for the vivo download manager core's global settings.
 */
public class GlobalConfigManager {

    private static final GlobalConfigManager INSTANCE = new GlobalConfigManager();
    private volatile int concurrentDownloadsAllowed = 1;

    public static GlobalConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConcurrentDownloadsAllowed(int count) {
        concurrentDownloadsAllowed = count;
    }
}
