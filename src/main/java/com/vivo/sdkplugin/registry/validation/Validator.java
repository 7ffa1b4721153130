/*
 * Static string checks against decoded regular expressions.
 */
package com.vivo.sdkplugin.registry.validation;

import android.text.TextUtils;

import java.util.regex.Pattern;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class Validator {


    public static boolean isValidUrl(String url) {
        // Empty input, or input lacking a decoded substring, fails before the regex, which must
        // then match the whole URL.
        return !(TextUtils.isEmpty(url) || !url.contains(StringDecoder.decodeString(new byte[]{}, 47))) && Pattern.compile(StringDecoder2.decodeString(new byte[]{}, 133)).matcher(url).matches();
    }


    public static boolean matchesPattern(String value) {
        // Whole-string match; a null value throws NullPointerException from the matcher.
        return Pattern.compile(StringDecoder2.decodeString(new byte[]{}, 216)).matcher(value).matches();
    }
}
