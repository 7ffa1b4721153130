package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/** Application context of the anti-fraud part, and the server id once it is known. */
public final class ApplicationContextHolder {
    public static Context context;
    public static String cachedId;

    private ApplicationContextHolder() {
    }
}
