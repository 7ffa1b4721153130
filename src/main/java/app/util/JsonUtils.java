/*
 * Reads a string or int from a JSONObject, returning the caller's default when the key is absent.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        if (!json.has(key)) {
            return defaultValue;
        }
        try {
            return json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        if (!json.has(key)) {
            return defaultValue;
        }
        // has() is checked first, so a missing key costs no exception; a present value that cannot
        // be converted, such as a non-numeric string for getInt, is logged and also gives the
        // default.
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
