package com.vivo.mobilead.util;

import java.util.Locale;

/**
 * Builds a display text from a pattern and its parts (the cards' default description lines).
 */
public class TextFormatUtils {

    public static String format(String pattern, Object... args) {
        return String.format(Locale.getDefault(), pattern, args);
    }
}
