/*
 * Decides whether a URL's host belongs to a fixed pair of allowed domains. isAllowedUrl checks the
 * URL's prefix and then calls hostMatches, which swaps characters that java.net.URI rejects, takes
 * the parsed host and matches it as a suffix against each list entry. A parse exception is caught
 * in isAllowedUrl, so its callers see false.
 */
package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public final class UrlWhitelist {

    /**
     * Maps characters that are illegal, or only legal as escapes, in a java.net.URI to decoded
     * replacement strings. This map is filled once in the static block.
     */
    private static final HashMap<Character, String> charMap = new HashMap<Character, String>();

    static {
        charMap.put('|', StringDecoder2.decodeString(new byte[]{}, 214));
        charMap.put('>', StringDecoder.decodeString(new byte[]{}, 55));
        charMap.put('<', StringDecoder2.decodeString(new byte[]{}, 174));
        charMap.put('%', StringDecoder2.decodeString(new byte[]{}, 43));
        charMap.put('{', StringDecoder2.decodeString(new byte[]{}, 213));
        charMap.put('}', StringDecoder.decodeString(new byte[]{}, 205));
        charMap.put('^', StringDecoder2.decodeString(new byte[]{}, 22));
        charMap.put('`', StringDecoder2.decodeString(new byte[]{}, 31));
        charMap.put(' ', StringDecoder.decodeString(new byte[]{}, 88));
        charMap.put('"', StringDecoder.decodeString(new byte[]{}, 78));
    }

    /**
     * A null url throws here, and a malformed URL throws URISyntaxException to the caller.
     */
    public static boolean hostMatches(String url, ArrayList<String> hosts) throws URISyntaxException {
        if (!url.startsWith(StringDecoder2.decodeString(new byte[]{}, 163))) {
            return false;
        }
        String encodedUrl = replaceMappedChars(url);
        String host = new URI(encodedUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Prefixing the host lets endsWith match a whole label boundary rather than any trailing
        // substring, as long as entries carry the same prefix.
        String absHost = StringDecoder.decodeString(new byte[]{}, 187) + host;
        for (String whiteHost : hosts) {
            if (!whiteHost.startsWith(StringDecoder2.decodeString(new byte[]{}, 109))) {
                whiteHost = StringDecoder.decodeString(new byte[]{}, 79) + whiteHost;
            }
            // The length check rejects entries of 0 or 1 characters, which would otherwise match
            // nearly any host.
            if (absHost.endsWith(whiteHost) && whiteHost.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each character is checked on its own, so '%' in an existing escape is also replaced.
     */
    private static String replaceMappedChars(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (charMap.containsKey(c))
                sb.append(charMap.get(c));
            else
                sb.append(c);
        }

        return sb.toString();
    }

    /**
     * The list is rebuilt on each call from two decoded entries. Empty input, a wrong prefix or
     * any exception all return false.
     */
    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith(StringDecoder2.decodeString(new byte[]{}, 194))
                && !url.startsWith(StringDecoder2.decodeString(new byte[]{}, 127))) {
            return false;
        }
        ArrayList<String> domainList = new ArrayList<String>();
        domainList.add(StringDecoder2.decodeString(new byte[]{}, 1));
        domainList.add(StringDecoder2.decodeString(new byte[]{}, 19));

        boolean isValid = false;
        try {
            isValid = hostMatches(url, domainList);
        } catch (Exception e) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 47), StringDecoder2.decodeString(new byte[]{}, 135), e);
        }
        return isValid;
    }
}
