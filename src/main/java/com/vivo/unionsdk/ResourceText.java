package com.vivo.unionsdk;

import java.net.URLEncoder;

// Addresses of the SDK's servers and the texts it shows.
// The servers are not part of this build: their addresses are left empty, so every request to them fails
// the way the request layer reports a failure (LoadError) and the callers take their error paths.
public class ResourceText {
    public static final String CONFIG_URL = "";
    public static final String reportUrl = "";
    public static final String URL_REPORT_ORDER = "";
    public static final String URL_QUERY_MISS_ORDER = "";
    // pages whose cookies carry the account (pay cookie) data
    public static final String PAY_COOKIE_KEY = "";
    public static String cookie = "";

    // The shown text for a text key; the keys are hidden strings, so the key itself stands for its text.
    public static String getText(String key) {
        return key;
    }

    public static String getString(String key) {
        return getText(key);
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
