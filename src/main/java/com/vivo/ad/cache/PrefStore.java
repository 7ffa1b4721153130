/*
 * Wraps one SharedPreferences instance to read and write a token, its save time and two intervals
 * in seconds. create falls back to the shared instance from PrefsHolder when the caller passes
 * null. Writes use apply, so later reads on the same instance see them at once while the disk
 * write happens in the background.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class PrefStore {
    @NonNull
    private SharedPreferences prefs;

    private PrefStore(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefStore create(Context context, @Nullable SharedPreferences prefs) {
        if (prefs == null) {
            prefs = PrefsHolder.getPrefs(context);
        }
        return new PrefStore(prefs);
    }

    private SharedPreferences getPrefs() {
        return this.prefs;
    }

    /**
     * Defaults to 4 * 3600 = 14400 seconds when nothing is stored; TokenCache compares it with the
     * token's age in seconds.
     */
    public long getRefreshInterval() {
        return getPrefs().getLong(StringDecoder.decodeString(new byte[]{},
                155), 4 * 3600);
    }

    @Nullable
    public String getToken() {
        return getPrefs().getString(StringDecoder2.decodeString(new byte[]{}, 104), null);
    }

    public long getLastUpdate() {
        return getPrefs().getLong(StringDecoder2.decodeString(new byte[]{}, 94), 0);
    }

    /**
     * Each interval is written only when positive, and nothing is edited when both are zero or
     * below. For example, (-1, 7200) writes only the refresh value.
     */
    public void updateTimes(long expiryInterval, long refreshInterval) {
        if (expiryInterval <= 0 && refreshInterval <= 0) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        if (expiryInterval > 0) {
            editor.putLong(StringDecoder2.decodeString(new byte[]{}, 102), expiryInterval);
        }
        if (refreshInterval > 0) {
            editor.putLong(StringDecoder.decodeString(new byte[]{},
                    251), refreshInterval);
        }
        editor.apply();
    }

    public void setLastUpdate(long lastUpdate) {
        getPrefs().edit().putLong(StringDecoder2.decodeString(new byte[]{},
                55), lastUpdate).apply();
    }

    /**
     * Defaults to 8 * 3600 = 28800 seconds, twice the refresh default.
     */
    public long getExpiryInterval() {
        return getPrefs().getLong(StringDecoder.decodeString(new byte[]{}, 89), 8 * 3600);
    }

    /**
     * Token and time go in one editor and are applied together. lastUpdate is in epoch
     * milliseconds.
     */
    public void saveToken(String token, long lastUpdate) {
        getPrefs().edit().putString(StringDecoder.decodeString(new byte[]{},
                138), token)
                .putLong(StringDecoder.decodeString(new byte[]{},
                        220), lastUpdate).apply();
    }
}
