package app.util;

import com.tencent.mmkv.MMKV;

import strings.decode.ByteStringDecoder;

/**
 * The app's MMKV key-value store: the same store (same id) as {@code app.core.support.common.util.PrefsStore},
 * whose {@code init} opens MMKV at process start.
 */
public final class MmkvStore {
    private static final String mmapID = ByteStringDecoder.decode(new byte[] {}, 29);

    private MmkvStore() {
    }

    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(mmapID, MMKV.MULTI_PROCESS_MODE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }
}
