package com.vivo.mobilead.util;

/**
 * Holder of resources tied to the tracked activities.
 */
public class ActivityHelper {

    public void release() {
    }
}
