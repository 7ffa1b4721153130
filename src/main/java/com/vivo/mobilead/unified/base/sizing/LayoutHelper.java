/*
 * Turns template layout values into pixel sizes and ad-width scaling factors for a virtual-view ad
 * renderer. parseRect turns a four-value text into an AdModel2 of left, top, right and bottom, and
 * calls toPixels for one of its units. toPixels uses the context's view manager when one is
 * present. getSizeRange maps a style number to a pair of sizes, and computeScaleRatio uses the
 * first of them as the lowest allowed width. getActionParamValue reads one field from a template
 * view's JSON action parameter.
 */
package com.vivo.mobilead.unified.base.sizing;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel2;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils2;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONObject;

public final class LayoutHelper {

    /**
     * Parses a string of four enclosed, delimited values into a model.
     * Values without a unit suffix are converted from dp. Returns null if the string is malformed.
     */
    public static AdModel2 parseRect(VafContext context, String rect) {
        if (rect != null) {
            String trim = rect.trim();
            // Rejects text whose trimmed form lacks the expected opening and closing markers. The
            // substring below drops exactly one character from each end, so both markers are taken
            // to be single characters.
            if (!trim.startsWith(StringDecoder.decodeString(new byte[]{}, 158)) || !trim.endsWith(
                    StringDecoder2.decodeString(new byte[]{}, 40))) {
                VVLog.e(StringDecoder.decodeString(new byte[]{}, 79),
                        StringDecoder2.decodeString(new byte[]{}, 23));
                return null;
            }
            String[] split = trim.substring(1, trim.length() - 1).split(StringDecoder.decodeString(new byte[]{}, 193));
            int length = split.length;
            // Exactly four values are required; any other count is logged with the count appended
            // and yields null.
            if (length == 4) {
                float[] values = new float[length];
                int i = 0;
                while (i < length) {
                    try {
                        // Both suffix branches strip two characters, so each suffix is two
                        // characters long. The first branch keeps the number as written, the
                        // second converts it through toPixels, and a bare number is converted from
                        // dp.
                        if (split[i].endsWith(StringDecoder2.decodeString(new byte[]{}, 8))) {
                            values[i] = Float
                                    .parseFloat(split[i].substring(0, split[i].length() - 2));
                        } else if (split[i].endsWith(StringDecoder.decodeString(new byte[]{}, 220))) {
                            values[i] = toPixels(context, Float.parseFloat(split[i].substring(0, split[i].length() - 2)));
                        } else {
                            values[i] = Utils.dp2px(Float.parseFloat(split[i]));
                        }
                    } catch (Exception e) {
                        // A value that fails to parse stops the loop early and leaves i below
                        // length. The check below then returns null instead of a partly filled
                        // model.
                        break;
                    }
                    i++;
                }
                if (i != length) {
                    return null;
                }
                AdModel2 adModel = new AdModel2();
                // Values map in order: first to left, second to top, third to right, fourth to
                // bottom.
                adModel.setLeft(values[0]);
                adModel.setTop(values[1]);
                adModel.setRight(values[2]);
                adModel.setBottom(values[3]);
                return adModel;
            }
            String str = StringDecoder2.decodeString(new byte[]{}, 153);
            VVLog.e(StringDecoder.decodeString(new byte[]{}, 166), str + length);
        }
        return null;
    }

    public static int toPixels(VafContext ctx, double rpValue) {
        // Without a context or a view manager, the value is only truncated toward zero; for
        // example, 12.7 becomes 12.
        if (ctx == null) {
            return (int) rpValue;
        }
        ViewManager viewManager = ctx.getViewManager();
        return viewManager != null ? viewManager.rp2px(rpValue) : (int) rpValue;
    }

    public static String getActionParamValue(ViewBase templateView) {
        if (templateView == null) {
            return "";
        }
        String actionParam = templateView.getActionParam();
        // Null or empty action text yields an empty string, and so does text that is not valid
        // JSON.
        if (TextUtils.isEmpty(actionParam) || com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(actionParam);
            return JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 18), json);
        } catch (Exception e) {
            return "";
        }
    }

    public static int[] getSizeRange(int i) {
        // computeScaleRatio uses the first entry as a minimum width in dp. Styles 3 and 4 fall
        // through to the final 240,100 pair, and unknown styles get 240,210.
        int[] defaultRange = {240, 210};
        switch (i) {
            case 1:
                return new int[]{240, 173};
            case 2:
                return new int[]{240, 125};
            case 3:
            case 4:
                break;
            case 5:
            case 6:
                return new int[]{240, 210};
            case 7:
                return new int[]{131, 292};
            default:
                return defaultRange;
        }
        return new int[]{240, 100};
    }

    /**
     * Ratio of the requested width (clamped between the style's minimum and the screen width) to the screen width, both in dp.
     */
    public static float computeScaleRatio(AdParams adParams, Context context, int i) {
        if (adParams == null || context == null) {
            return 1.0f;
        }
        int px2dip = DensityUtils.px2dip(context, DeviceUtils2.getScreenWidth(context));
        // A zero screen width in dp would divide by zero below, so the ratio falls back to 1.
        if (px2dip == 0) {
            return 1.0f;
        }
        int[] sizeRange = getSizeRange(i);
        // 360 dp is used when the params report -1 for the express width.
        int width = 360;
        if (adParams != null && adParams.getNativeExpressWidth() != -1) {
            width = adParams.getNativeExpressWidth();
        }
        // For example, a request of 500 on a 360 dp screen is cut to 360, giving a ratio of 1.0. A
        // request of 200 with style 1 is raised to 240, giving 240/360 ≈ 0.67.
        if (width > px2dip) {
            width = px2dip;
        } else if (width < sizeRange[0]) {
            width = sizeRange[0];
        }
        return (float) width / px2dip;
    }
}
