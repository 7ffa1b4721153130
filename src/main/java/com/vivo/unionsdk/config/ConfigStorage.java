/*
 * Stores remote config values as strings in one private SharedPreferences file and reads them back
 * by key with a caller-supplied default. putValues writes a whole map in one editor commit, and
 * both getters read the same file.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

// The remote config values (key -> string) as last fetched, kept in private preferences.
public class ConfigStorage {
    private static final String PREFS = "union_remote_config";
    private final SharedPreferences prefs;

    public ConfigStorage(Context context) {
        // Using the application context keeps this object from holding on to an Activity that
        // passed itself in.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Same lookup as getValue, under a second name.
     */
    public String getString(String key, String defaultValue) {
        return getValue(key, defaultValue);
    }

    /**
     * Entries with a null key or a null value are skipped, and the rest are stringified: an
     * Integer 5 under key "ttl" is stored as "ttl" -> "5".
     */
    public void putValues(Map<?, ?> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<?, ?> e : values.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                editor.putString(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        // apply() makes the values readable at once from memory and writes them to disk in the
        // background.
        editor.apply();
    }
}
