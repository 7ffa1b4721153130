package dispatch;

import android.content.Context;

/** Size helpers; the same conversions as {@link app.toast.DensityUtils2}. */
public class DimenUtils {

    public static int dpToPx(Context context, float dp) {
        return app.toast.DensityUtils2.dpToPx(context, dp);
    }

    public static class DensityUtils2 extends app.toast.DensityUtils2 {
    }

    public static class ConfigChecker extends app.toast.ConfigChecker {
    }
}
