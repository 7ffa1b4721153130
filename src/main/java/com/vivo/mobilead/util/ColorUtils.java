package com.vivo.mobilead.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours given as strings ("#RRGGBB", "#AARRGGBB" or a colour name), as the ad data and the
 * templates carry them. A missing or unreadable colour gives black.
 */
public class ColorUtils {

    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.BLACK;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    public static int getColor(String color) {
        return parseColor(color);
    }
}
