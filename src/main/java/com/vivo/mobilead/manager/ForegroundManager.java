/*
 * Stores the app's foreground flag, set by setForeground and read by isForeground, plus a
 * background timestamp that onBackground sets to the current time and onForeground resets to 0.
 */
package com.vivo.mobilead.manager;

/**
 * Whether the app is in the foreground, as ActivityTracker reports it.
 */
public class ForegroundManager {

    private static final ForegroundManager INSTANCE = new ForegroundManager();
    private volatile boolean foreground;
    private long backgroundTime;

    public static ForegroundManager getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        backgroundTime = 0;
    }

    public void onBackground() {
        backgroundTime = System.currentTimeMillis();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
