/*
 * Converts between query strings and ordered key/value maps. parseQueryString keeps only the text
 * after the first separator, splits it into pairs with a Scanner, and turns a repeated key or any
 * other exception into a null result. toQueryString URL-encodes each non-empty key and value,
 * joins them with pair and entry separators, then URL-encodes the whole joined string once more.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public final class QueryParams {

    // Splits the part after the separator into key/value pairs; returns null when it is malformed.
    public static Map<String, String> parseQueryString(String input) {
        // LinkedHashMap keeps pairs in the order they appear, which toQueryString later preserves
        // when rebuilding the string.
        Map<String, String> params = new LinkedHashMap();
        // Empty input yields an empty map, not null; null is reserved for malformed queries.
        if (TextUtils.isEmpty(input)) {
            return params;
        }
        String[] parts;
        String query = null;
        // The limit of 2 splits only at the first separator, so later separators stay inside the
        // query part.
        if (input.contains(StringDecoder.decodeString(new byte[]{}, 227)) && (parts = input.split(StringDecoder2.decodeString(new byte[]{}, 195), 2)) != null && 2 == parts.length) {
            query = parts[1];
        }
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        Scanner scanner = null;
        try {
            scanner = new Scanner(query);
            scanner.useDelimiter(StringDecoder.decodeString(new byte[]{}, 126));
            while (scanner.hasNext()) {
                // Splitting with limit 2 means a value may itself contain the key/value separator;
                // a token without one yields a single element.
                String[] keyValue = scanner.next().split(StringDecoder2.decodeString(new byte[]{}, 2), 2);
                if (keyValue.length > 2) {
                    throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 73), -1000);
                }
                String key = keyValue[0];
                // A bare key such as "flag" is stored with an empty value.
                String value = keyValue.length == 1 ? "" : keyValue[1];
                // A repeated key throws with code -1000, which the catch below turns into a null
                // result for the whole query.
                if (params.containsKey(key)) {
                    throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 15), -1000);
                }
                params.put(key, value);
            }
        } catch (Exception e) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[]{}, 230), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 60)).append(e.getMessage()).toString());
            params = null;
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return params;
    }

    /**
     * A null map fails at keySet, and an unsupported charset name propagates to the caller as
     * UnsupportedEncodingException.
     */
    public static String toQueryString(Map<String, String> map) throws UnsupportedEncodingException {
        List keys = new ArrayList(map.keySet());
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            String value = map.get(key);
            // Empty keys are appended as they are, and a null value is appended by StringBuilder
            // as the text "null".
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecoder.decodeString(new byte[]{}, 101));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder2.decodeString(new byte[]{}, 7));
            }
            // The last pair omits the trailing entry separator, so the result never ends with one.
            if (i == keys.size() - 1) {
                stringBuilder.append(key);
                stringBuilder.append(StringDecoder.decodeString(new byte[]{}, 58));
                stringBuilder.append(value);
            } else {
                stringBuilder.append(key);
                stringBuilder.append(StringDecoder.decodeString(new byte[]{}, 97));
                stringBuilder.append(value);
                stringBuilder.append(StringDecoder2.decodeString(new byte[]{}, 128));
            }
        }
        // The second pass encodes the already encoded pairs, so any percent sign produced by the
        // first pass is escaped again.
        return URLEncoder.encode(stringBuilder.toString(), StringDecoder2.decodeString(new byte[]{}, 201));
    }
}
