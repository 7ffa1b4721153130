/*
 * Key-value access through two backends: the key-only overloads forward to MmkvStore, and the
 * overloads that take a file name work on the private SharedPreferences file of that name.
 * parseStringMap is a separate helper that flattens a JSON object into a string map.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.net.report.SdkManager;

/**
 * Key-value store in two forms: {@code get/put(key, ...)} on the app's MMKV store ({@link MmkvStore}), and
 * {@code get/put...(name, key, ...)} on the SharedPreferences file {@code name}.
 */
public final class PrefsStore {
    private PrefsStore() {
    }

    /**
     * Looks up the file again on each call through the context SdkManager holds, so the name-based
     * methods only work once that instance has a context.
     */
    private static SharedPreferences prefs(String name) {
        return SdkManager.getSharedInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return MmkvStore.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        MmkvStore.putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return MmkvStore.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return MmkvStore.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        MmkvStore.putLong(key, value);
    }

    public static String getString(String key, String defValue) {
        return MmkvStore.getString(key, defValue);
    }

    public static boolean contains(String name, String key) {
        return prefs(name).contains(key);
    }

    /**
     * As SharedPreferences works, a key stored under a different type throws ClassCastException
     * instead of returning the default.
     */
    public static boolean getBoolean(String name, String key, boolean defValue) {
        return prefs(name).getBoolean(key, defValue);
    }

    public static int getInt(String name, String key, int defValue) {
        return prefs(name).getInt(key, defValue);
    }

    public static long getLong(String name, String key, long defValue) {
        return prefs(name).getLong(key, defValue);
    }

    public static String getString(String name, String key, String defValue) {
        return prefs(name).getString(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once, so a read right after sees the new value; the
     * disk write happens in the background.
     */
    public static void putBoolean(String name, String key, boolean value) {
        prefs(name).edit().putBoolean(key, value).apply();
    }

    public static void putInt(String name, String key, int value) {
        prefs(name).edit().putInt(key, value).apply();
    }

    public static void putLong(String name, String key, long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public static void putString(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }

    /** Reads a JSON object of strings into a map. */
    public static Map<String, String> parseStringMap(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object.
        JSONObject obj = new JSONObject(json);
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns non-string values into text, so {"a":1} gives "a" mapped to "1".
            map.put(key, obj.optString(key));
        }
        return map;
    }
}
