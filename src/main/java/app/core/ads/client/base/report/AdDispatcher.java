package app.core.ads.client.base.report;

import java.util.HashMap;
import java.util.Map;

import app.net.report.ReportSender;

/**
 * Hands the ad helpers' events to the app's report path ({@link ReportSender}): the event id is the event name,
 * its time and values go as parameters.
 */
public class AdDispatcher {
    public static void dispatch(AdEvent event) {
        Map<String, String> params = new HashMap<>();
        if (event.time != 0) {
            params.put("time", String.valueOf(event.time));
        }
        if (event.label != null) {
            params.put("label", event.label);
        }
        if (event.value1 != null) {
            params.put("value1", String.valueOf(event.value1));
        }
        if (event.value2 != null) {
            params.put("value2", String.valueOf(event.value2));
        }
        ReportSender.sendReport(String.valueOf(event.eventId), params);
    }

    /** Reports an event with an optional label and up to two values; the store, when given, hears it was sent. */
    public static void report(int eventId, String label, Integer value1, Integer value2, AdStore store) {
        AdEvent event = new AdEvent(eventId);
        event.setTime(System.currentTimeMillis());
        event.label = label;
        event.value1 = value1;
        event.value2 = value2;
        dispatch(event);
        if (store != null) {
            store.onReported(event);
        }
    }
}
