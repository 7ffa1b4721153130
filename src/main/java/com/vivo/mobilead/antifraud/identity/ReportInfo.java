/*
 * Collects error-report fields into one JSONObject: each setter writes its own fixed key, and the
 * whole object is read through toJsonObject or toString.
 */
package com.vivo.mobilead.antifraud.identity;

import org.json.JSONException;
import org.json.JSONObject;

/** Fields of an error report (see ErrorReporter). */
public final class ReportInfo {
    private final JSONObject fields = new JSONObject();

    /**
     * A null value is stored as an empty string, so the key still shows up, and setting a key
     * again replaces it. The keys are non-null literals, so the ignored JSONException does not
     * arise.
     */
    private void put(String key, String value) {
        try {
            fields.put(key, value == null ? "" : value);
        } catch (JSONException ignored) {
        }
    }

    public void setProductName(String value) {
        put("product", value);
    }

    public void setSdkVersion(String value) {
        put("sdkVersion", value);
    }

    public void setAppVersion(String value) {
        put("appVersion", value);
    }

    public void setOsVersion(String value) {
        put("osVersion", value);
    }

    public void setDeviceModel(String value) {
        put("model", value);
    }

    public void setOaid(String value) {
        put("oaid", value);
    }

    public void setVaid(String value) {
        put("vaid", value);
    }

    public void setHashedId(String value) {
        put("hashedId", value);
    }

    public void setFileId(String value) {
        put("fileId", value);
    }

    public void setAnyId(String value) {
        put("anyId", value);
    }

    public void setStackTrace(String value) {
        put("stackTrace", value);
    }

    /**
     * Returns the live object, so changes made through it also show in toString.
     */
    public JSONObject toJsonObject() {
        return fields;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
