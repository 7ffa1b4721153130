/*
 * Thin wrappers over AdDispatcher.report that pass null in every slot they do not fill. They
 * differ only in which of report's five arguments receive the caller's integers and store.
 */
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
        // A code reported alone carries the value 0, in the same slot that reportCodeWithValue
        // uses.
        reportCodeWithValue(code, 0);
    }

    public static void reportPair(int eventId, int value1) {
        // Unlike reportCodeWithValue, the value goes into the third argument rather than the
        // fourth.
        AdDispatcher.report(eventId, null, value1, null, null);
    }

    public static void reportTriple(int eventId, int value1, int value2) {
        AdDispatcher.report(eventId, null, value1, value2, null);
    }

    public static void reportWithCallback(int eventId, int value1, int value2, AdStore adStore) {
        AdDispatcher.report(eventId, null, value1, value2, adStore);
    }
}
