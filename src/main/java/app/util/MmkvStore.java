package app.util;

import com.tencent.mmkv.MMKV;

import app.core.support.common.util.PrefsStore;

/**
 * The app's MMKV key-value store under the name its callers use: every member hands on to
 * {@link PrefsStore}, which owns the store and opens it at process start.
 */
public final class MmkvStore {
    private MmkvStore() {
    }

    public static MMKV getMMKV() {
        return PrefsStore.getMMKV();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PrefsStore.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsStore.putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return PrefsStore.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        PrefsStore.putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return PrefsStore.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        PrefsStore.putLong(key, value);
    }

    public static String getString(String key, String defValue) {
        return PrefsStore.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        PrefsStore.putString(key, value);
    }
}
