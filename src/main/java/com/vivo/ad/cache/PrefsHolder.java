/*
 * Opens one SharedPreferences file in private mode (0) on first use and keeps it for the process.
 * It uses double-checked locking on a volatile field so other threads see the finished instance.
 * The first caller's Context is the one used.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import strings.decode.StringDecoder;

public class PrefsHolder {
    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (PrefsHolder.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(StringDecoder.decodeString(new byte[]{},
                            37), 0);
                }
            }
        }
        return prefs;
    }
}
