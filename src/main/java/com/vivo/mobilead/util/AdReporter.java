package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache.AdRequest;
import com.vivo.mobilead.cache.CacheDatabase;
import com.vivo.mobilead.cache.ReportQueue;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the ad's event reports to the ad server's report address (set like ClickMode's by the
 * "vivo.ad.server" system property). A report that cannot be sent goes into the retry queue
 * (CacheDatabase) that ReportQueue sends later.
 */
public class AdReporter {

    public static String REPORT_URL = System.getProperty("vivo.ad.server", "") + "/adx/report";

    /** A dislike reason chosen in a dislike dialog. */
    public static void reportDislike(AdModel adModel, String reasonId, String sourceId) {
        sendReport(adModel, "dislike", reasonId, sourceId);
    }

    /** A feedback entry chosen in the dislike dialog. */
    public static void reportFeedback(AdModel adModel, String reasonId, String sourceId) {
        sendReport(adModel, "feedback", reasonId, sourceId);
    }

    /** The complaint page opened from the dislike dialog. */
    public static void reportOpen(AdModel adModel, String sourceId) {
        sendReport(adModel, "open", null, sourceId);
    }

    /** A button of the five-element row (app details, privacy, permissions) on the ending card. */
    public static void reportFiveElementClick(AdModel adModel, String sourceId) {
        sendReport(adModel, "fiveElement", null, sourceId);
    }

    private static void sendReport(AdModel adModel, String event, String reasonId, String sourceId) {
        if (adModel == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("adId", adModel.getAdId());
        params.put("positionId", adModel.getPositionId());
        params.put("reason", reasonId);
        params.put("sourceId", sourceId);
        final AdRequest request = new AdRequest(AdRequest.appendParams(REPORT_URL, params), adModel.getAdToken());
        request.setAdId(adModel.getAdId());
        request.setTitle(event);
        request.setSource(sourceId);
        ThreadManager.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (!ReportQueue.send(request.getUrl())) {
                    CacheDatabase.getInstance().insert(request);
                }
            }
        });
    }
}
