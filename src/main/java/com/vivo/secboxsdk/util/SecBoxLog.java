/*
 * Thin wrapper over android.util.Log that adds a fixed prefix to every tag before writing error or
 * info entries, returning Log's result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import strings.decode.StringDecoder2;

public final class SecBoxLog {

    private static String withTagPrefix(String tag) {
        // String.valueOf turns a null tag into "null" instead of throwing.
        return StringDecoder2.decodeString(new byte[]{}, 157).concat(String.valueOf(tag));
    }

    public static int error(String tag, String msg) {
        return Log.e(withTagPrefix(tag), msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(withTagPrefix(tag), msg);
    }

    public static int info(String tag, String msg, Throwable tr) {
        return Log.i(withTagPrefix(tag), msg, tr);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return Log.e(withTagPrefix(tag), msg, tr);
    }
}
