package com.vivo.ic;

import android.content.Context;

/**
 * Stand-in for the vivo vendor library's com.vivo.ic.BaseLib: keeps the application
 * context and the log tag the library was set up with.
 */
public class BaseLib {

    private static Context context;
    private static String tag;

    public static void init(Context ctx, String logTag) {
        context = ctx.getApplicationContext();
        tag = logTag;
    }

    public static Context getContext() {
        return context;
    }

    public static String getTag() {
        return tag;
    }
}
