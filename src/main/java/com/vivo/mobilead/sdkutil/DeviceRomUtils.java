/*
 * Identifies the device maker by comparing Build.MANUFACTURER, Build.BRAND and once Build.DISPLAY
 * against decoded constant strings, and reads system properties by reflection. Most checks are
 * plain case-insensitive equality on maker or brand. Some ask instead, or in addition, whether a
 * system property has a non-empty value. getSystemProperty is the shared helper for those. It
 * turns any failure or null result into an empty string, so callers only need TextUtils.isEmpty.
 * All methods are static and keep no state.
 */
package com.vivo.mobilead.sdkutil;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import strings.decode.AltStringDecoder;
import strings.decode.StringDecoder;

public final class DeviceRomUtils {

     /**
      * 通过反射读取属性，失败或为空时返回空串
      */
     public static String getSystemProperty(String key, String defaultValue) {
         String value = null;
         try {  
             // The class and the two-String method are both resolved by name on every call;
             // nothing is cached.
             Class<?> clazz = Class.forName(StringDecoder.decodeString(new byte[]{}, 134));
             Method get = clazz.getMethod(AltStringDecoder.decodeString(new byte[]{}, 237), String.class, String.class);  
             // The Class object is passed as the receiver, which Method.invoke ignores when the
             // target method is static.
             value = (String) get.invoke(clazz, key, defaultValue);  
         } catch (Throwable e) {  
            DebugLog.log(AltStringDecoder.decodeString(new byte[]{}, 159) + e);  
         }
         // value is null after any failure, or when the call itself returned null; both become an
         // empty string.
         if (value == null) {
             return "";
         }
         return value;
     }

    public static boolean isVendorOne() {

        return Build.MANUFACTURER.equalsIgnoreCase(AltStringDecoder.decodeString(new byte[]{}, 167)) || Build.BRAND.equalsIgnoreCase(AltStringDecoder.decodeString(new byte[]{}, 71));
    }

    public static boolean hasSystemPropertyOne() {
        // The empty default means that an absent property and a failed lookup both read as false.
        return !TextUtils.isEmpty(getSystemProperty(StringDecoder.decodeString(new byte[]{}, 24), ""));
    }

    public static boolean isVendorTwo() {
        // One manufacturer constant and two alternative brand constants; a match on any single one
        // is enough.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 231))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 213)) || Build.BRAND.equalsIgnoreCase(AltStringDecoder.decodeString(new byte[]{}, 77));
    }

    public static boolean isVendorThree() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 210)) || Build.BRAND.equalsIgnoreCase(AltStringDecoder.decodeString(new byte[]{}, 179)) || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 74));
    }

    public static boolean isVendorFour() {
        // The display string is upper-cased before the substring test, so the constant can only
        // match if it has no lower-case letters.
        return Build.MANUFACTURER.equalsIgnoreCase(AltStringDecoder.decodeString(new byte[]{}, 31)) || Build.BRAND.equalsIgnoreCase(AltStringDecoder.decodeString(new byte[]{}, 195))
            || Build.DISPLAY.toUpperCase().contains(StringDecoder.decodeString(new byte[]{}, 105));
    }

    public static boolean hasSystemPropertyTwo() {
        return !TextUtils.isEmpty(getSystemProperty(StringDecoder.decodeString(new byte[]{}, 222), ""));
    }

    public static boolean isVendorFive() {
        return Build.MANUFACTURER.equalsIgnoreCase(AltStringDecoder.decodeString(new byte[]{}, 79)) || Build.BRAND.equalsIgnoreCase(AltStringDecoder.decodeString(new byte[]{}, 57));
    }

    public static boolean isVendorSix() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 129)) || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 180));
    }

    public static boolean isVendorSeven() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 14)) || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 248));
    }

    public static boolean isVendorEight() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 47))
            || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 170))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 125))
                || !TextUtils.isEmpty(getSystemProperty(AltStringDecoder.decodeString(new byte[]{}, 222), ""));
    }

    public static boolean isVendorNine() {
        return Build.MANUFACTURER.equalsIgnoreCase(AltStringDecoder.decodeString(new byte[]{}, 142)) || Build.BRAND.equalsIgnoreCase(AltStringDecoder.decodeString(new byte[]{}, 75));
    }


    public static boolean isVendorTen() {
        String manufacturer = Build.MANUFACTURER;
        // Unlike the other checks, this one guards against a null or empty manufacturer before
        // calling toLowerCase.
        if (TextUtils.isEmpty(manufacturer))
            return false;
        else {
            // Uses a substring test and a prefix test on the lower-cased maker instead of exact
            // equality, so a maker name with extra words still matches; the constants must be
            // lower case to match.
            if (manufacturer.toLowerCase().contains(AltStringDecoder.decodeString(new byte[]{}, 31)) || manufacturer.toLowerCase().startsWith(StringDecoder.decodeString(new byte[]{}, 124))) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isVendorEleven() {
        return Build.MANUFACTURER.equalsIgnoreCase(AltStringDecoder.decodeString(new byte[]{}, 187)) || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 2)) || Build.BRAND.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 121));
    }

    public static boolean isVendorTwelve() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 252)) || Build.BRAND.equalsIgnoreCase(AltStringDecoder.decodeString(new byte[]{}, 3));
    }
}
