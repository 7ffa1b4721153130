/*
 * Static unit conversions that use the display metrics of the context passed in.
 */
package app.toast;

import android.content.Context;

/** dp/px/sp conversions (the same dpToPx as {@code app.ui.widget.ViewUtils.dpToPx}). */
public class DensityUtils2 {

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dp * scale + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
