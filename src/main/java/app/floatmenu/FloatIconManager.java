/*
 * Declares the pieces used to show floating icons over an Activity. They are a SHOW_DELAY constant
 * of 2500L, four key strings built by decoder calls when the class loads, and a public
 * showFloatViews method taking the Activity and a delayShow flag. Three private helpers also take
 * the Activity.
 */
package app.floatmenu;

import android.app.Activity;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

@SuppressWarnings({"unused", "SameParameterValue"})
public class FloatIconManager {

    private static final Long SHOW_DELAY = 2500L;
    private static final String KEY_EMAIL = StringDecoder.decode(new byte[]{}, 241);
    private static final String KEY_QQ = StringDecoder2.decode(new byte[]{}, 118);
    private static final String KEY_SHOW_PRIVACY = StringDecoder.decode(new byte[]{}, 52);

    private static final String KEY_SHOW_MORE = StringDecoder2.decode(new byte[]{}, 201);

    public static void showFloatViews(Activity activity, boolean delayShow) {

    }

    private static void showPrivacyIcon(Activity activity) {
    }

    private static void showMoreGameFloatIcon(Activity activity) {
    }

    private static void showFeedbackFloatIcon(Activity activity) {
    }

}
