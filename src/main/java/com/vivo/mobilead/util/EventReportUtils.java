package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a named event of an ad with the source type it came from.
 */
public class EventReportUtils {

    public static void report(AdModel adModel, String event, String sourceType) {
        Map<String, String> params = new HashMap<>();
        params.put("sourceType", sourceType);
        AdReporter.reportViewEvent(adModel, event, null, params);
    }
}
