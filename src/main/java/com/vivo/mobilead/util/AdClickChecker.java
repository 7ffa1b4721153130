package com.vivo.mobilead.util;

import android.os.SystemClock;

import com.vivo.ad.model.AdModel;

/**
 * Whether a click on an ad's card is taken: there must be an ad, and a second click within
 * {@link #MIN_INTERVAL} ms of the last one taken is dropped (one tap, one action).
 */
public class AdClickChecker {

    static final long MIN_INTERVAL = 500;

    private static long lastClickTime;

    public static synchronized boolean canClick(AdModel adModel) {
        if (adModel == null) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
