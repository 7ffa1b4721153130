package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the ad models: each keeps its part of the ad server's JSON and reads its
 * fields from it.
 */
public class JsonModel {

    protected final JSONObject json;

    public JsonModel(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJson() {
        return json;
    }

    protected String str(String key) {
        return json.optString(key, "");
    }

    protected int num(String key) {
        return json.optInt(key, 0);
    }

    protected long lng(String key) {
        return json.optLong(key, 0L);
    }

    protected float flt(String key) {
        return (float) json.optDouble(key, 0d);
    }

    protected boolean bool(String key) {
        return json.optBoolean(key, false) || json.optInt(key, 0) == 1;
    }

    protected JSONObject obj(String key) {
        return json.optJSONObject(key);
    }

    protected JSONArray arr(String key) {
        return json.optJSONArray(key);
    }
}
