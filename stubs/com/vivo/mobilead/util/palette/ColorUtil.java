package com.vivo.mobilead.util.palette;

import androidx.core.graphics.ColorUtils;

/** Stand-in for the relocated copy of androidx ColorUtils used by ColorQuantizer: RGB to HSL. */
public final class ColorUtil {
    private ColorUtil() {
    }

    public static void colorToHsl(int color, float[] outHsl) {
        ColorUtils.colorToHSL(color, outHsl);
    }
}
