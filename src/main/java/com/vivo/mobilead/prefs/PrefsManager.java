/*
 * Lazily creates a single `SharedPreferences`-backed store for integer settings, opened in private
 * mode (0) with the SDK context.
 */
package com.vivo.mobilead.prefs;

import android.content.SharedPreferences;

import com.vivo.mobilead.manager.SdkManager;

import strings.decode.StringDecoder2;

public class PrefsManager {
    private SharedPreferences prefs;
    private static volatile PrefsManager instance;

    private PrefsManager() {
        // If the SDK context is not set yet when the singleton is first built, `prefs` stays null
        // for good. In that case every `getInt` call returns its default.
        if (SdkManager.getInstance().getContext() != null) {
            prefs = SdkManager.getInstance().getContext().getSharedPreferences(StringDecoder2.decodeString(new byte[]{}, 235), 0);
        }
    }

    /**
     * Double-checked locking. The `volatile` field makes sure other threads see a fully built
     * instance.
     */
    public static PrefsManager getInstance() {
        if (null == instance) {
            synchronized (PrefsManager.class) {
                if (null == instance) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    public void load() {
        SharedPreferences sp = prefs;
    }

    public int getInt(String key, int defValue) {
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }
}
