package dispatch;

/** The ad layer's logger; the same logger as {@link app.util.AppLog2}, to which every call goes. */
public class Logger {

    public static void logInfo(String tag, String msg) {
        app.util.AppLog2.logInfo(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        app.util.AppLog2.logDebug(tag, msg);
    }

    public static void logThrowable(String tag, String msg, Throwable throwable) {
        app.util.AppLog2.logThrowable(tag, msg, throwable);
    }

    /** The same logger under the name {@code Logger.AppLog2}. */
    public static class AppLog2 {

        public static void logInfo(String tag, String msg) {
            app.util.AppLog2.logInfo(tag, msg);
        }

        public static void logDebug(String tag, String msg) {
            app.util.AppLog2.logDebug(tag, msg);
        }
    }
}
