/*
 * Static front for one multi-process MMKV store named by mmapID, offering typed get and put plus
 * remove, clear and contains. init must run before use: it initializes MMKV when no root directory
 * is set, runs the migration in checkLsn, then initializes the shared InstallClock. Every accessor
 * obtains the store through getMMKV instead of holding a reference.
 */
package app.core.support.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.util.InstallClock;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

public final class PrefsStore {

    /**
     * Set at the end of init, so later calls skip MMKV setup and the migration, but InstallClock
     * init still runs on every call.
     */
    private static boolean inited;

    private PrefsStore() {
    }

    private static final String mmapID =
            ByteStringDecoder.decode(new byte[] {}, 29);

    public static void init(Context cxt) {
        if (!inited) {
            // Only initializes MMKV when no root directory exists yet, so an earlier
            // initialization elsewhere is left in place.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(cxt);
            }
            checkLsn(cxt);
        }
        InstallClock.getShared().init();
        inited = true;
    }

    /**
     * One-time migration of older stored values into this store.
     *
     * @param cxt
     */
    private static void checkLsn(Context cxt) {
        int currentValue = PrefsStore.getInt(StringDecoder.decodeString(new byte[] {}, 112), 0);
        boolean migrated = PrefsStore.getBoolean(ByteStringDecoder.decode(new byte[] {}, 125), false);
        // Returns early when the stored int is non-zero or the flag is true; the flag written at
        // the end of this method keeps the migration from repeating.
        if (currentValue != 0 || migrated) {
            return;
        }

        // When the default-MMKV int is 0, only a single int is copied over; otherwise a whole
        // SharedPreferences file is imported into this store.
        if (MMKV.defaultMMKV().getInt(StringDecoder.decodeString(new byte[] {}, 14),
                0) == 0) {
            int legacyValue =
                    MMKV.defaultMMKV().getInt(ByteStringDecoder.decode(new byte[] {}, 73), 0);
            PrefsStore.putInt(ByteStringDecoder.decode(new byte[] {}, 92), legacyValue);
        } else {
            SharedPreferences sp = cxt.getSharedPreferences(ByteStringDecoder.decode(new byte[] {}, 56), Context.MODE_PRIVATE);
            getMMKV().importFromSharedPreferences(sp);
        }

        PrefsStore.putBoolean(StringDecoder.decodeString(new byte[] {}, 253), true);
    }

    public static MMKV getMMKV() {
        // MULTI_PROCESS_MODE lets several processes share the same file; the instance is looked up
        // by mmapID on each call.
        return MMKV.mmkvWithID(mmapID, MMKV.MULTI_PROCESS_MODE);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    public static void clear() {
        // Wipes every key, including the migration markers, so a later checkLsn in a new process
        // can migrate again.
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    /**
     * Undoes the chained XOR over the bytes, the first byte being XORed with the given number.
     *
     * @param bs
     * @param num
     * @return
     */
    private static byte[] decrypt(byte[] bs, final Integer num) {
        // Walks from the end so each byte is XORed with the still-unchanged byte before it, then
        // the first byte with num; {1,3} with num 5 gives {4,2}. The array is changed in place.
        for (int i = bs.length - 1; i > 0; i--) {
            bs[i] = (byte) (bs[i] ^ bs[i - 1]);
        }
        bs[0] = (byte) (bs[0] ^ num);
        return bs;
    }
}
