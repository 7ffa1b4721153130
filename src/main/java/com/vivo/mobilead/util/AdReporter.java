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

    /** An app download started (reportType: where it was started from, mode: how). */
    public static void reportDownloadStart(AdModel adModel, int reportType, int mode, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("reportType", String.valueOf(reportType));
        params.put("mode", String.valueOf(mode));
        params.put("sessionId", sessionId);
        sendReport(adModel, "downloadStart", null, null, params);
    }

    /** A download click (result 1, errorCode -1) or a failed download (result 0 with its error code). */
    public static void reportDownloadResult(AdModel adModel, int result, int errorCode, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("result", String.valueOf(result));
        params.put("errorCode", String.valueOf(errorCode));
        params.put("sessionId", sessionId);
        sendReport(adModel, "downloadResult", null, null, params);
    }

    /** A paused download resumed. */
    public static void reportDownloadResume(AdModel adModel, int reportType, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("reportType", String.valueOf(reportType));
        params.put("sessionId", sessionId);
        sendReport(adModel, "downloadResume", null, null, params);
    }

    /** A pending install given up: 1 cancelled by the user, 0 timed out. */
    public static void reportCancel(AdModel adModel, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        sendReport(adModel, "installCancel", null, null, params);
    }

    /** The app's package finished downloading. */
    public static void reportSuccess(AdModel adModel) {
        sendReport(adModel, "downloadSuccess", null, null);
    }

    /** The download's state changed. */
    public static void reportStatusChange(AdModel adModel, String sessionId) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        sendReport(adModel, "downloadStatus", null, null, params);
    }

    /** The install outcome: 1 installed, 0 not installed (the download was reset). */
    public static void reportStatus(AdModel adModel, int installed) {
        Map<String, String> params = new HashMap<>();
        params.put("installed", String.valueOf(installed));
        sendReport(adModel, "installStatus", null, null, params);
    }

    /**
     * A landing or info page that failed to load in the ad's web view; {@code pageType} tells
     * which web view, {@code errorType} what failed.
     */
    public static void reportWebViewError(AdModel adModel, String sourceId, int pageType, int errorType) {
        Map<String, String> params = new HashMap<>();
        params.put("pageType", String.valueOf(pageType));
        params.put("errorType", String.valueOf(errorType));
        sendReport(adModel, "webError", null, sourceId, params);
    }

    /**
     * A video play that ended: its scene, request and position, material type, play start and
     * end times, the result status (1 played to the end) and the error when it failed.
     */
    public static void reportVideoPlay(AdModel adModel, int scene, String requestId, String positionId, int status,
                                       int materialType, long startTime, long endTime, String error, String extra) {
        Map<String, String> params = new HashMap<>();
        params.put("scene", String.valueOf(scene));
        params.put("requestId", requestId);
        params.put("videoPositionId", positionId);
        params.put("status", String.valueOf(status));
        params.put("materialType", String.valueOf(materialType));
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("error", error);
        params.put("extra", extra);
        sendReport(adModel, "videoPlay", null, null, params);
    }

    private static void sendReport(AdModel adModel, String event, String reasonId, String sourceId) {
        sendReport(adModel, event, reasonId, sourceId, new HashMap<String, String>());
    }

    private static void sendReport(AdModel adModel, String event, String reasonId, String sourceId,
                                   Map<String, String> params) {
        if (adModel == null) {
            return;
        }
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
