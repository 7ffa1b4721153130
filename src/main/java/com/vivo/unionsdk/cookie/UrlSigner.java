/*
 * Builds a signature string for a request's parameters from their values alone. signParams gathers
 * and URL-decodes every value, sortAndSign puts them in natural String order, and signAndEncode
 * joins them, each preceded by the same decoded separator. The joined text passes through
 * stripFourByteChars, is hashed by Wave.waveStringNet, and the hash becomes URL-encoded text. Any
 * null, empty or failing step yields "" rather than an exception.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class UrlSigner {

    /**
     * Keys are ignored, so only the set of values affects the result. For example, {b="x", a="y"}
     * signs the same as {a="x", b="y"}.
     */
    public static String signParams(Context context, HashMap<String, String> params) {
        if (params == null) {
            Throwable e = new Throwable();
            // A fresh Throwable is logged only to record the caller's stack trace, since nothing
            // was thrown.
            LOG.e(StringDecoder.decodeString(new byte[]{}, 8), StringDecoder2.decodeString(new byte[]{}, 24), e);
            return "";
        }

        ArrayList<String> values = collectValues(params, true);
        return sortAndSign(context, values);
    }

    /**
     * Null values become "" so that every entry still adds one item. If decoding fails with
     * UnsupportedEncodingException, the raw value is kept.
     */
    private static ArrayList<String> collectValues(HashMap<String, String> params, boolean decode) {
        ArrayList<String> values = new ArrayList<String>();
        if (params == null || params.isEmpty()) {
            return values;
        }
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String value = entry.getValue();
            if (null == value) {
                value = "";
            }
            if (decode) {
                try {
                    value = URLDecoder.decode(value, StringDecoder.decodeString(new byte[]{}, 35));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            values.add(value);
        }
        return values;
    }

    private static String sortAndSign(Context context, ArrayList<String> values) {
        String result = "";
        if (values != null && values.size() > 0) {
            // Sorting makes the signature independent of HashMap iteration order.
            Collections.sort(values);
            String[] tempParams = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                tempParams[i] = values.get(i);
            }
            result = signAndEncode(context, (Object[]) tempParams);
        }
        return result;
    }

    /**
     * On any Throwable the method returns "", the same result as missing input.
     */
    private static String signAndEncode(Context context, Object... values) {
        if (null == context || values == null) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 109), StringDecoder2.decodeString(new byte[]{}, 104));
            return "";
        }
        try {
            StringBuffer content = new StringBuffer();
            if (values != null) {
                for (Object value : values) {
                    if (null == value) {
                        value = "";
                    }
                    content.append(StringDecoder2.decodeString(new byte[]{}, 163));
                    content.append(value.toString());
                }
            }
            //以下是除去emoji后的字符串
            long longHash = Wave.waveStringNet(stripFourByteChars(content.toString()));
            // The long hash is appended in decimal after a decoded prefix.
            String waveText = StringDecoder.decodeString(new byte[]{}, 216) + longHash;
            return URLEncoder.encode(waveText, StringDecoder2.decodeString(new byte[]{}, 38));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The string is encoded to bytes, and each four-byte lead plus its three following bytes are
     * dropped before the bytes are rebuilt into a String.
     */
    private static String stripFourByteChars(String text) {
        try {
            List<Byte> outBytes = new ArrayList<Byte>();
            byte[] bytes = text.getBytes(StringDecoder.decodeString(new byte[]{}, 60));
            final int length = bytes.length;
            for (int i = 0; i < length; i++) {
                final byte b = bytes[i];
                // A lead byte has top bits 11110 (0xF0–0xF7). The skip happens only if at least
                // four bytes remain from i. With 6 bytes and a lead at i=1, bytes 1–4 are dropped
                // and bytes 0 and 5 are kept, but a lead in the last three positions is kept.
                if (((b & 0xF8) == 0xF0) && length - i >= 4) {
                    i = i + 3;
                } else {
                    outBytes.add(b);
                }
            }
            byte[] newBytes = new byte[outBytes.size()];
            for (int i = 0; i < outBytes.size(); i++) {
                newBytes[i] = outBytes.get(i).byteValue();
            }
            return new String(newBytes, StringDecoder.decodeString(new byte[]{}, 229));
        } catch (Exception e) {
            String msg = e.getMessage();
            LOG.e(StringDecoder.decodeString(new byte[]{}, 21), msg, e);
            // A failure makes the hash input "", not the unfiltered text.
            return "";
        }
    }
}
