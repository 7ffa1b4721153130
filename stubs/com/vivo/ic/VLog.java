package com.vivo.ic;

import android.util.Log;

/**
 * Stand-in for the vivo vendor library's log, com.vivo.ic.VLog: writes to the Android log.
 */
public class VLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
