package ad.sdk.common.util.tools;

import app.util.AppLog2;

/** Short-named logging of the ad templates; the same logger as {@link AppLog2}, to which every call goes. */
public class AppLog {

    public static void i(String tag, String msg) {
        AppLog2.logInfo(tag, msg);
    }

    public static void d(String tag, String msg) {
        AppLog2.logDebug(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        AppLog2.logThrowable(tag, msg, throwable);
    }
}
