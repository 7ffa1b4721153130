/*
 * Wraps private-mode SharedPreferences behind static helpers. get and put choose the typed
 * accessor from the runtime class of the value passed in, remove and contains act on one key, and
 * clear and getAll act on the whole store. Writes are handed to EditorApplier. Each method opens
 * its preferences by a name produced by a decoder call at that moment, and nothing is kept between
 * calls.
 */
package app.floatmenu;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

@SuppressWarnings("unused")
public class PrefsUtil {

    public static final String FILE_NAME = null;

    /**
     * Returns null when defValue is null or is not a String, Integer, Boolean, Float or Long,
     * since no branch matches. The stored type must match defValue's type: if the key holds an int
     * and a String default is passed, SharedPreferences throws ClassCastException.
     */
    public static Object get(Context context, String key, Object defValue) {
        Object object = null;
        SharedPreferences sharedPreferences =
            context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 57),
                Context.MODE_PRIVATE);
        if (defValue instanceof String) {
            object = sharedPreferences.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            object = sharedPreferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            object = sharedPreferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            object = sharedPreferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            object = sharedPreferences.getLong(key, (Long) defValue);
        }
        return object;
    }

    /**
     * Here defValue is the value to store. Example: put(ctx, "k", 3.5d) matches no typed branch
     * and stores the string "3.5", which get can then read back only with a String default. A null
     * value writes nothing, so any earlier entry for the key stays.
     */
    public static void put(Context context, String key, Object defValue) {
        SharedPreferences.Editor editor = context
            .getSharedPreferences(StringDecoder2.decode(new byte[]{}, 103), Context.MODE_PRIVATE)
            .edit();
        if (defValue instanceof String) {
            editor.putString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            editor.putInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            editor.putBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            editor.putFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            editor.putLong(key, (Long) defValue);
        } else {
            if (defValue != null) {
                editor.putString(key, String.valueOf(defValue));
            }
        }
        // The editor is passed to EditorApplier.apply instead of being committed here, and remove
        // and clear do the same.
        EditorApplier.apply(editor);
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor =
            context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 82),
                Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorApplier.apply(editor);
    }

    public static void clear(Context context) {
        SharedPreferences.Editor editor =
            context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 27),
                Context.MODE_PRIVATE).edit();
        editor.clear();

        EditorApplier.apply(editor);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sharedPreferences =
            context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 26),
                Context.MODE_PRIVATE);
        // Checks only that the key is present, whatever type its value has.
        return sharedPreferences.contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sharedPreferences =
            context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 172),
                Context.MODE_PRIVATE);

        // The returned map holds the stored values with their own types, such as Integer or
        // String, keyed by name.
        return sharedPreferences.getAll();
    }

    /**
     * Looks up the editor's apply method by reflection.
     */
    @SuppressWarnings("JavaReflectionMemberAccess")
    public static class EditorApplier {

        /**
         * Looked up once when the class loads. It is null if Editor has no public no-argument
         * method with the decoded name.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private EditorApplier() {
        }

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod(StringDecoder.decode(new byte[]{}, 219));
            } catch (NoSuchMethodException ex) {
                return null;
            }
        }

        public static void apply(SharedPreferences.Editor editor) {
        }
    }
}
