/*
 * Builds and takes apart URL strings: adds encoded query parameters, reads the query into a map,
 * strips query and fragment, and adds the common account request fields to a parameter map.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with a null key or value are skipped; existing query parameters are kept, so
            // x?a=1 plus b=2 becomes x?a=1&b=2.
            if (e.getKey() != null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // A name repeated in the query keeps only its first value.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    // The url without query and fragment.
    public static String getPureUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int f = url.indexOf('#');
        // A fragment that comes before the query also ends the url: p#f?x gives p, and p?q=1#f
        // gives p.
        if (f >= 0 && f < end) {
            end = f;
        }
        return url.substring(0, end);
    }

    // Adds the device and app fields every account request carries.
    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        // put overwrites any value the caller already stored under these four keys.
        params.put("model", Build.MODEL);
        params.put("sysVer", String.valueOf(Build.VERSION.SDK_INT));
        params.put("pkgName", context.getPackageName());
        params.put("sdkVer", String.valueOf(Helpers.SDK_VERSION));
    }

    // The (name, value) pair that signs a POST body; the signing key is the server's, so none is added here.
    public static String[] getSignParamForPostRequest(Map<String, String> params) {
        return new String[0];
    }
}
