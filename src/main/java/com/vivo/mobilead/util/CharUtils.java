package com.vivo.mobilead.util;

/** Character tests for the ad's texts. */
public class CharUtils {

    /** Whether the text holds a Chinese (CJK unified ideograph) character. */
    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.codePointAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
