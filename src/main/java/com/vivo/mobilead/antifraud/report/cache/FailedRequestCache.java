/*
 * Saves unsent report payloads in private shared preferences, one entry per request key.
 */
package com.vivo.mobilead.antifraud.report.cache;

import android.content.Context;

import com.vivo.mobilead.antifraud.report.ApplicationContextHolder;

/** Keeps the payload of a report that could not be sent, under its request key. */
public final class FailedRequestCache {
    private static final FailedRequestCache INSTANCE = new FailedRequestCache();
    private static final String PREFS = "vivo_antifraud_failed";

    private FailedRequestCache() {
    }

    public static FailedRequestCache getInstance() {
        return INSTANCE;
    }

    public void save(String payload, String key) {
        Context context = ApplicationContextHolder.context;
        if (context == null || key == null) {
            return;
        }
        // A second save under the same key overwrites the first, and apply writes to disk in the
        // background. Nothing is saved before a context exists.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, payload).apply();
    }

}
