/*
 * Masks an account string for display: it keeps a few leading characters and the last one and puts
 * decoded filler strings between them. Validator chooses the branch: URL-like input is masked only
 * in the part before the decoded separator, pattern-matching input keeps its first three
 * characters and everything from index 7, and any other input is masked by length.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import com.vivo.sdkplugin.registry.validation.Validator;

public class PhoneMasker {

    /**
     * Caps the number of leading characters kept at 4.
     */
    private static final int MAX_MASK_LEN = 4;
    // 对账号做脱敏处理
    public static String mask(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }

        if (Validator.isValidUrl(phone)) {
            // items[1] is read below, so the split must produce at least two pieces.
            String[] items = phone.split(StringDecoder.decodeString(new byte[]{}, 235));
            int domainLen = items[0].length();

            if (domainLen > 3) {
                int maskLen = domainLen - 3;
                // Keeps length minus 3 characters, at most 4. Length 8 keeps "abcd", then adds a
                // filler, the last character and the rest.
                maskLen = maskLen > 4 ? MAX_MASK_LEN : maskLen;
                phone = items[0].substring(0, maskLen) + StringDecoder.decodeString(new byte[]{}, 156)
                        + items[0].substring(items[0].length() - 1) + StringDecoder.decodeString(new byte[]{}, 165)
                        + items[1];
            }
        } else if (Validator.matchesPattern(phone)) {
            // Requires a length of at least 7.
            phone = phone.substring(0, 3) + StringDecoder2.decodeString(new byte[]{}, 162) + phone.substring(7);
        } else {
            int len = phone.length();
            if (len > 3) {
                // Length 6 "abcdef" keeps "abc", then the filler, then "f". Length 1 is returned
                // unchanged.
                int maskLen = len - 3;
                maskLen = maskLen > MAX_MASK_LEN ? MAX_MASK_LEN : maskLen;
                phone = phone.substring(0, maskLen) + StringDecoder2.decodeString(new byte[]{}, 64)
                        + phone.substring(phone.length() - 1);
            } else if (len == 3) {
                phone = phone.substring(0, 1) + StringDecoder2.decodeString(new byte[]{}, 77)
                        + phone.substring(phone.length() - 1);
            } else if (len == 2) {
                phone = phone.substring(0, 1) + StringDecoder.decodeString(new byte[]{}, 239);
            }
        }

        return phone;
    }
}
