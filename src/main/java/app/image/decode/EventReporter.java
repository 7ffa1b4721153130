package app.image.decode;

import app.core.ads.client.base.report.AdDispatcher;
import app.core.ads.client.base.report.AdStore;

/**
 * 事件上报工具类
 */
public class EventReporter {
    public static void reportCodeWithValue(int code, int value) {
        AdDispatcher.report(code, null, null, value, null);
    }

    public static void reportCode(int code) {
        reportCodeWithValue(code, 0);
    }

    public static void reportPair(int arg1, int arg2) {
        AdDispatcher.report(arg1, null, arg2, null, null);
    }

    public static void reportTriple(int arg1, int arg2, int arg3) {
        AdDispatcher.report(arg1, null, arg2, arg3, null);
    }

    public static void reportWithCallback(int arg1, int arg2, int arg3, AdStore adStore) {
        AdDispatcher.report(arg1, null, arg2, arg3, adStore);
    }
}
