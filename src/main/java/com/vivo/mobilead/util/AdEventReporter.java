package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the events of the ad's own views through {@link AdReporter}: a click with its points
 * (-999 where a point is unknown) and a page event (the web page's track calls).
 */
public class AdEventReporter {

    /**
     * A click: the down point (raw and in the view), the up point (raw and in the view), the
     * request or source it belongs to and the click's extra data.
     */
    public static void reportClickEvent(AdModel adModel, Enum<?> type, int rawX, int rawY, int x, int y,
                                        int upRawX, int upRawY, int upX, int upY, String sourceId,
                                        String clickExtra, Map<String, String> extra) {
        Map<String, String> params = extra == null ? new HashMap<String, String>() : new HashMap<>(extra);
        params.put("rawX", String.valueOf(rawX));
        params.put("rawY", String.valueOf(rawY));
        params.put("x", String.valueOf(x));
        params.put("y", String.valueOf(y));
        params.put("upRawX", String.valueOf(upRawX));
        params.put("upRawY", String.valueOf(upRawY));
        params.put("upX", String.valueOf(upX));
        params.put("upY", String.valueOf(upY));
        params.put("clickExtra", clickExtra);
        AdReporter.reportViewEvent(adModel, type.name(), sourceId, params);
    }

    /** A click as above, on the area of the ad's template that {@code config} tells (its area point). */
    public static void reportClickEvent(AdModel adModel, Enum<?> type, int rawX, int rawY, int x, int y,
                                        int upRawX, int upRawY, int upX, int upY, AdConfig config, String sourceId,
                                        String clickExtra, Map<String, String> extra) {
        Map<String, String> params = extra == null ? new HashMap<String, String>() : new HashMap<>(extra);
        if (config != null) {
            params.put("areaX", String.valueOf(config.getAreaX()));
            params.put("areaY", String.valueOf(config.getAreaY()));
        }
        reportClickEvent(adModel, type, rawX, rawY, x, y, upRawX, upRawY, upX, upY, sourceId, clickExtra, params);
    }

    /** The ad shown, with the view's bounds on the screen (left, top, right, bottom). */
    public static void reportShowEvent(AdModel adModel, Enum<?> type, int left, int top, int right, int bottom,
                                       String sourceId, Map<String, String> extra) {
        Map<String, String> params = extra == null ? new HashMap<String, String>() : new HashMap<>(extra);
        params.put("left", String.valueOf(left));
        params.put("top", String.valueOf(top));
        params.put("right", String.valueOf(right));
        params.put("bottom", String.valueOf(bottom));
        AdReporter.reportViewEvent(adModel, type.name(), sourceId, params);
    }

    /** An event of the ad's view (its video started or completed, say) with its parameters. */
    public static void reportEvent(AdModel adModel, Enum<?> event, String sourceId, Map<String, String> extra) {
        Map<String, String> params = extra == null ? new HashMap<String, String>() : new HashMap<>(extra);
        AdReporter.reportViewEvent(adModel, event.name(), sourceId, params);
    }

    /** An event of the ad's page (its scene), with the event's name, its data and two more values. */
    public static void reportEvent(AdModel adModel, Enum<?> scene, String sourceId, String event, String data,
                                   String arg5, String arg6) {
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene.name());
        params.put("name", event);
        params.put("data", data);
        params.put("arg5", arg5);
        params.put("arg6", arg6);
        AdReporter.reportViewEvent(adModel, scene.name(), sourceId, params);
    }

    /**
     * A timed event of the ad's view (e.g. how long its video played): its type, duration, start and
     * end times, how it ended, and two more values.
     */
    public static void reportEvent(AdModel adModel, Enum<?> event, String sourceId, int type, String duration,
                                   String startTime, String endTime, String perception, String arg9, String arg10) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("duration", duration);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("perception", perception);
        params.put("arg9", arg9);
        params.put("arg10", arg10);
        AdReporter.reportViewEvent(adModel, event.name(), sourceId, params);
    }
}
