package com.vivo.ad.endingcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.DensityUtils;

/**
 * Backgrounds of the ad cards and their buttons: rounded rectangles of a colour given as a
 * colour string, with all corners, only the top or only the bottom corners rounded, with a
 * thin border, or with a left-to-right gradient. Radii and widths are in dp.
 */
public class BackgroundFactory {

    /** Where a card's text and button sit: the layout a text binding fits the title to. */
    public enum Style {
        LANDSCAPE, PORTRAIT, CARD, BOTTOM, SIDE
    }

    public static GradientDrawable createRoundBackground(Context context, float radius, String color) {
        return create(context, color, corners(context, radius, true, true));
    }

    public static GradientDrawable createTopBackground(Context context, float radius, String color) {
        return create(context, color, corners(context, radius, true, false));
    }

    public static GradientDrawable createBottomBackground(Context context, float radius, String color) {
        return create(context, color, corners(context, radius, false, true));
    }

    /** A rounded background of one colour with a border of another, {@code borderWidth} dp wide. */
    public static GradientDrawable createTwoColorRoundBackground(Context context, float radius, String color,
                                                                 String borderColor, float borderWidth) {
        GradientDrawable drawable = createRoundBackground(context, radius, color);
        drawable.setStroke(Math.max(1, DensityUtils.dip2px(context, borderWidth)), Color.parseColor(borderColor));
        return drawable;
    }

    public static GradientDrawable createGradientBackground(Context context, float radius, String startColor,
                                                            String endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        drawable.setCornerRadii(corners(context, radius, true, true));
        return drawable;
    }

    private static GradientDrawable create(Context context, String color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadii(radii);
        return drawable;
    }

    private static float[] corners(Context context, float radius, boolean top, boolean bottom) {
        float r = DensityUtils.dip2px(context, radius);
        float t = top ? r : 0;
        float b = bottom ? r : 0;
        return new float[]{t, t, t, t, b, b, b, b};
    }
}
