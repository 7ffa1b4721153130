package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the vivo vendor library's com.vivo.ic.jsonparser.JsonParserUtil:
 * null-safe reads of a JSON object's fields (key first, object second).
 */
public class JsonParserUtil {

    public static int getInt(String key, JSONObject json) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static int getInt(String key, JSONObject json, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject json) {
        return json == null ? 0L : json.optLong(key, 0L);
    }

    public static float getFloat(String key, JSONObject json) {
        return json == null ? 0f : (float) json.optDouble(key, 0d);
    }

    public static String getString(String key, JSONObject json) {
        return json == null ? "" : json.optString(key, "");
    }

    public static JSONObject getObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }
}
