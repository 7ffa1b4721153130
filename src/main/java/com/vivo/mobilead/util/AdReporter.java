package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache.AdRequest;
import com.vivo.mobilead.cache.CacheDatabase;
import com.vivo.mobilead.cache.ReportQueue;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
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
        Map<String, String> params = params("reportType", String.valueOf(reportType),
                "mode", String.valueOf(mode),
                "sessionId", sessionId);
        sendReport(adModel, "downloadStart", null, null, params);
    }

    /** A download click (result 1, errorCode -1) or a failed download (result 0 with its error code). */
    public static void reportDownloadResult(AdModel adModel, int result, int errorCode, String sessionId) {
        Map<String, String> params = params("result", String.valueOf(result),
                "errorCode", String.valueOf(errorCode),
                "sessionId", sessionId);
        sendReport(adModel, "downloadResult", null, null, params);
    }

    /** A paused download resumed. */
    public static void reportDownloadResume(AdModel adModel, int reportType, String sessionId) {
        Map<String, String> params = params("reportType", String.valueOf(reportType), "sessionId", sessionId);
        sendReport(adModel, "downloadResume", null, null, params);
    }

    /** A pending install given up: 1 cancelled by the user, 0 timed out. */
    public static void reportCancel(AdModel adModel, int type) {
        Map<String, String> params = params("type", String.valueOf(type));
        sendReport(adModel, "installCancel", null, null, params);
    }

    /** The app's package finished downloading. */
    public static void reportSuccess(AdModel adModel) {
        sendReport(adModel, "downloadSuccess", null, null);
    }

    /** The download's state changed. */
    public static void reportStatusChange(AdModel adModel, String sessionId) {
        Map<String, String> params = params("sessionId", sessionId);
        sendReport(adModel, "downloadStatus", null, null, params);
    }

    /** The install outcome: 1 installed, 0 not installed (the download was reset). */
    public static void reportStatus(AdModel adModel, int installed) {
        Map<String, String> params = params("installed", String.valueOf(installed));
        sendReport(adModel, "installStatus", null, null, params);
    }

    /**
     * A landing or info page that failed to load in the ad's web view; {@code pageType} tells
     * which web view, {@code errorType} what failed.
     */
    public static void reportWebViewError(AdModel adModel, String sourceId, int pageType, int errorType) {
        Map<String, String> params = params("pageType", String.valueOf(pageType),
                "errorType", String.valueOf(errorType));
        sendReport(adModel, "webError", null, sourceId, params);
    }

    /**
     * A video play that ended: its scene, request and position, material type, play start and
     * end times, the result status (1 played to the end) and the error when it failed.
     */
    public static void reportVideoPlay(AdModel adModel, int scene, String requestId, String positionId, int status,
                                       int materialType, long startTime, long endTime, String error, String extra) {
        Map<String, String> params = params("scene", String.valueOf(scene),
                "requestId", requestId,
                "videoPositionId", positionId,
                "status", String.valueOf(status),
                "materialType", String.valueOf(materialType),
                "startTime", String.valueOf(startTime),
                "endTime", String.valueOf(endTime),
                "error", error,
                "extra", extra);
        sendReport(adModel, "videoPlay", null, null, params);
    }

    /**
     * An express ad of another network asked for ({@code adCount} ads) by position and request, through
     * bidding or not; the other numbers are passed on as the adapters give them.
     */
    public static void reportLoadStart(String positionId, String requestId, String event, int adCount, int arg5,
                                       int arg6, int platform, int arg9, boolean bidding) {
        Map<String, String> params = params("adCount", String.valueOf(adCount),
                "arg5", String.valueOf(arg5),
                "arg6", String.valueOf(arg6),
                "platform", String.valueOf(platform),
                "arg9", String.valueOf(arg9));
        sendReport(event, null, positionId, null, requestId, bidding, params);
    }

    /** The load outcome of an express ad of another network: result 1 loaded, 2 failed with its code and message. */
    public static void reportLoadResult(String positionId, String requestId, String event, String token, int arg5,
                                        int arg6, int result, int code, String msg, int platform, boolean bidding) {
        Map<String, String> params = params("arg5", String.valueOf(arg5),
                "arg6", String.valueOf(arg6),
                "result", String.valueOf(result),
                "code", String.valueOf(code),
                "msg", msg,
                "platform", String.valueOf(platform));
        sendReport(event, null, positionId, token, requestId, bidding, params);
    }

    /** A click on an express ad of another network. */
    public static void reportClick(String event, String platform, String token, String requestId, String positionId,
                                   int arg6, boolean arg7, boolean bidding) {
        Map<String, String> params = params("platform", platform,
                "arg6", String.valueOf(arg6),
                "arg7", String.valueOf(arg7));
        sendReport(event, null, positionId, token, requestId, bidding, params);
    }

    /** An express ad of another network shown, {@code costMillis} after its load began. */
    public static void reportShow(String event, String platform, String token, String requestId, String positionId,
                                  long costMillis, int arg7, boolean bidding) {
        Map<String, String> params = params("platform", platform,
                "cost", String.valueOf(costMillis),
                "arg7", String.valueOf(arg7));
        sendReport(event, null, positionId, token, requestId, bidding, params);
    }

    /** The video of an express ad started ({@code videoEvent}). */
    public static void report(String event, String videoEvent, String adId, String token, String requestId,
                              int arg6, boolean bidding) {
        Map<String, String> params = params("videoEvent", videoEvent, "arg6", String.valueOf(arg6));
        sendReport(event, adId, null, token, requestId, bidding, params);
    }

    /** The video of a Pangle express ad started ({@code videoEvent}). */
    public static void reportEvent(String event, String videoEvent, String adId, String requestId, String sourceTag,
                                   int arg6, boolean bidding) {
        Map<String, String> params = params("videoEvent", videoEvent,
                "sourceTag", sourceTag,
                "arg6", String.valueOf(arg6));
        sendReport(event, adId, null, null, requestId, bidding, params);
    }

    /** A show or click of the vivo ad (the won bid) behind an express ad of another network; none without it. */
    public static void reportAdEvent(AdModel adModel, ClickMode.ReportType type, String reasonId, String sourceId) {
        sendReport(adModel, type.name(), reasonId, sourceId);
    }

    /** The result of opening the ad's app from its page (0 opened, 1 not, with the error). */
    public static void reportOpenResult(AdModel adModel, int result, int errorCode, String errorMsg, String requestId,
                                        int arg6, int arg7, String materialSource) {
        Map<String, String> params = params("result", String.valueOf(result),
                "errorCode", String.valueOf(errorCode),
                "errorMsg", errorMsg,
                "requestId", requestId,
                "arg6", String.valueOf(arg6),
                "arg7", String.valueOf(arg7),
                "materialSource", materialSource);
        sendReport(adModel, "openResult", null, null, params);
    }

    /** A download started by the ad's web page (mode 0 after a touch on the page, 1 without). */
    public static void reportDownloadStart(AdModel adModel, String requestId, int mode) {
        Map<String, String> params = params("requestId", requestId, "mode", String.valueOf(mode));
        sendReport(adModel, "downloadStart", null, null, params);
    }

    /** A click on the ad (from the source given), with the app's download state and the click's info. */
    public static void reportClick(AdModel adModel, int downloadState, AdClickInfo clickInfo, String source,
                                   boolean auto, String param) {
        Map<String, String> params = params("downloadState", String.valueOf(downloadState),
                "source", source,
                "auto", auto ? "1" : "0",
                "param", param);
        if (clickInfo != null) {
            params.put("requestId", clickInfo.requestId);
            params.put("clickExtra", clickInfo.clickExtra);
        }
        sendReport(adModel, "click", null, null, params);
    }

    /** An event the ad's interactive page reports, with its data. */
    public static void reportAdEvent(AdModel adModel, String eventType, String data) {
        Map<String, String> params = params("data", data);
        sendReport(adModel, eventType, null, null, params);
    }

    /** An event of the ad's own views (show, click, page or video event) with its parameters. */
    public static void reportViewEvent(AdModel adModel, String event, String sourceId, Map<String, String> params) {
        sendReport(adModel, event, null, sourceId, params);
    }

    /** The reward video failed to play ({@code reportType}: where it was played). */
    public static void reportVideoError(AdModel adModel, int reportType, String sourceId, String positionId) {
        Map<String, String> params = params("reportType", String.valueOf(reportType), "videoPositionId", positionId);
        sendReport(adModel, "videoError", null, sourceId, params);
    }

    /** The reward video started playing. */
    public static void reportVideoStart(AdModel adModel, String sourceId, String positionId, String sdkVersion) {
        Map<String, String> params = params("videoPositionId", positionId, "sdkVersion", sdkVersion);
        sendReport(adModel, "videoStart", null, sourceId, params);
    }

    /** The reward video stopped after {@code playTime} milliseconds, with the landing page it had. */
    public static void reportVideoStop(AdModel adModel, String sourceId, String positionId, String sdkVersion,
                                       long playTime, String landingUrl) {
        Map<String, String> params = params("videoPositionId", positionId,
                "sdkVersion", sdkVersion,
                "playTime", String.valueOf(playTime),
                "landingUrl", landingUrl);
        sendReport(adModel, "videoStop", null, sourceId, params);
    }

    /** The reward video played to {@code position} of {@code duration} milliseconds and completed. */
    public static void reportVideoComplete(AdModel adModel, int position, int duration, int reportType,
                                           String sourceId, String positionId) {
        Map<String, String> params = params("position", String.valueOf(position),
                "duration", String.valueOf(duration),
                "reportType", String.valueOf(reportType),
                "videoPositionId", positionId);
        sendReport(adModel, "videoComplete", null, sourceId, params);
    }

    /** The reward video's play began (before its exposure is counted). */
    public static void reportPlayStart(AdModel adModel, String sourceId, String positionId, String sdkVersion,
                                       int reportType, String sourceAppend) {
        Map<String, String> params = params("videoPositionId", positionId,
                "sdkVersion", sdkVersion,
                "reportType", String.valueOf(reportType),
                "sourceAppend", sourceAppend);
        sendReport(adModel, "playStart", null, sourceId, params);
    }

    /** The ad's exposure, with the play state it was counted in (-1 none). */
    public static void reportShow(AdModel adModel, String sourceId, String positionId, String sdkVersion,
                                  int reportType, String sourceAppend, int playState) {
        Map<String, String> params = params("videoPositionId", positionId,
                "sdkVersion", sdkVersion,
                "reportType", String.valueOf(reportType),
                "sourceAppend", sourceAppend,
                "playState", String.valueOf(playState));
        sendReport(adModel, "show", null, sourceId, params);
    }

    /** A click on the ad's template, with its deep link, its kind and the time it took. */
    public static void reportClick(AdModel adModel, AdClickInfo clickInfo, String deeplink, String sdkVersion,
                                   String type, int clickTime, String sourceAppend) {
        Map<String, String> params = params("deeplink", deeplink,
                "sdkVersion", sdkVersion,
                "type", type,
                "clickTime", String.valueOf(clickTime),
                "sourceAppend", sourceAppend);
        String sourceId = null;
        if (clickInfo != null) {
            sourceId = clickInfo.sourceId;
            params.put("requestId", clickInfo.requestId);
            params.put("clickResult", String.valueOf(clickInfo.clickResult));
            params.put("clickExtra", clickInfo.clickExtra);
        }
        sendReport(adModel, "click", null, sourceId, params);
    }

    /** A click on the ad with the app's download state, from the source given. */
    public static void reportClick(AdModel adModel, int downloadState, AdClickInfo clickInfo, String source) {
        reportClick(adModel, downloadState, clickInfo, source, false, null);
    }

    /** A click as {@link #reportClick(AdModel, int, AdClickInfo, String, boolean, String)}, with the click's time. */
    public static void reportClick(AdModel adModel, int downloadState, AdClickInfo clickInfo, String source,
                                   boolean auto, String param, int clickTime) {
        reportClick(adModel, downloadState, clickInfo, source, auto, param, clickTime, null);
    }

    /** A click as above, with more parameters (the retain dialog's, say). */
    public static void reportClick(AdModel adModel, int downloadState, AdClickInfo clickInfo, String source,
                                   boolean auto, String param, int clickTime, Map<String, String> extra) {
        Map<String, String> params = extra == null ? new HashMap<String, String>() : new HashMap<>(extra);
        params.put("downloadState", String.valueOf(downloadState));
        params.put("source", source);
        params.put("auto", auto ? "1" : "0");
        params.put("param", param);
        params.put("clickTime", String.valueOf(clickTime));
        if (clickInfo != null) {
            params.put("requestId", clickInfo.requestId);
            params.put("clickResult", String.valueOf(clickInfo.clickResult));
            params.put("clickExtra", clickInfo.clickExtra);
        }
        sendReport(adModel, "click", null, clickInfo == null ? null : clickInfo.sourceId, params);
    }

    /** The feedback (dislike) entry of the ad opened. */
    public static void reportFeedbackClick(AdModel adModel, String sourceId) {
        sendReport(adModel, "feedbackClick", null, sourceId);
    }

    /** The ad closed by the back key. */
    public static void reportBackClose(AdModel adModel, String sourceId) {
        sendReport(adModel, "backClose", null, sourceId);
    }

    /** The Lottie animation's click area (width, height) and the gesture value measured on it. */
    public static void reportLottieStats(AdModel adModel, String sourceId, double clickWidth, double clickHeight,
                                         double touchValue) {
        Map<String, String> params = params("clickWidth", String.valueOf(clickWidth),
                "clickHeight", String.valueOf(clickHeight),
                "touchValue", String.valueOf(touchValue));
        sendReport(adModel, "lottieStats", null, sourceId, params);
    }

    /** The ad closed ({@code closeType}) at {@code position} of its video. */
    public static void reportClose(AdModel adModel, String sourceId, String positionId, int reportType, int position,
                                   int closeType) {
        reportClose(adModel, sourceId, positionId, reportType, position, closeType, null, -1, null);
    }

    /** The ad closed, with the reason (what the user saw last) and more parameters. */
    public static void reportClose(AdModel adModel, String sourceId, String positionId, int reportType, int position,
                                   int closeType, String reason, int clickTime, Map<String, String> extra) {
        Map<String, String> params = extra == null ? new HashMap<String, String>() : new HashMap<>(extra);
        params.put("videoPositionId", positionId);
        params.put("reportType", String.valueOf(reportType));
        params.put("position", String.valueOf(position));
        params.put("closeType", String.valueOf(closeType));
        params.put("clickTime", String.valueOf(clickTime));
        sendReport(adModel, "close", reason, sourceId, params);
    }

    /** The load result of the ad's template view ({@code result} 1 loaded, 0 failed with its code) for the ad's DSP. */
    public static void reportLoadResult(AdModel adModel, String event, int dspId, String data, int result, int code) {
        Map<String, String> params = params("dspId", String.valueOf(dspId),
                "data", data,
                "result", String.valueOf(result),
                "code", String.valueOf(code));
        sendReport(adModel, event, null, null, params);
    }

    /** The ad's show began: its icon state, request, the SDK version, source type, the view's visibility. */
    public static void reportShowStart(AdModel adModel, int iconStatus, String requestId, String token,
                                       String sdkVersion, int sourceType, int arg7, String scene, int arg9,
                                       int visibility) {
        Map<String, String> params = params("iconStatus", String.valueOf(iconStatus),
                "requestId", requestId,
                "sdkVersion", sdkVersion,
                "sourceType", String.valueOf(sourceType),
                "arg7", String.valueOf(arg7),
                "scene", scene,
                "arg9", String.valueOf(arg9),
                "visibility", String.valueOf(visibility));
        sendReport(adModel, "showStart", null, null, params);
    }

    /** The ad's exposure: as {@link #reportShowStart}, with the exposure's extra data and scene. */
    public static void reportShow(AdModel adModel, int iconStatus, String requestId, String token, String sdkVersion,
                                  int sourceType, int arg7, String extra, int arg9, String scene, int arg11,
                                  int visibility) {
        Map<String, String> params = params("iconStatus", String.valueOf(iconStatus),
                "requestId", requestId,
                "sdkVersion", sdkVersion,
                "sourceType", String.valueOf(sourceType),
                "arg7", String.valueOf(arg7),
                "extra", extra,
                "arg9", String.valueOf(arg9),
                "scene", scene,
                "arg11", String.valueOf(arg11),
                "visibility", String.valueOf(visibility));
        sendReport(adModel, "show", null, null, params);
    }

    /** The retain dialog (asking the user to stay) shown, in its style. */
    public static void reportRetainShow(int reportType, int retainStyle, AdModel adModel, String requestId,
                                        String token, String sdkVersion, int sourceType) {
        Map<String, String> params = params("reportType", String.valueOf(reportType),
                "retainStyle", String.valueOf(retainStyle),
                "requestId", requestId,
                "sdkVersion", sdkVersion,
                "sourceType", String.valueOf(sourceType));
        sendReport(adModel, "retainShow", null, null, params);
    }

    /** An event of the ad's template (its end page failed, say), with its extra data. */
    public static void reportTemplateEvent(AdModel adModel, String event, String sourceId, String data) {
        Map<String, String> params = params("data", data);
        sendReport(adModel, event, null, sourceId, params);
    }

    /** The report's parameters from key, value pairs. */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    private static void sendReport(String event, String adId, String positionId, String token, String requestId,
                                   boolean bidding, Map<String, String> params) {
        params.put("requestId", requestId);
        params.put("bidding", bidding ? "1" : "0");
        params.put("event", event);
        params.put("adId", adId);
        params.put("positionId", positionId);
        send(new AdRequest(AdRequest.appendParams(REPORT_URL, params), token), adId, event, null);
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
        send(new AdRequest(AdRequest.appendParams(REPORT_URL, params), adModel.getAdToken()), adModel.getAdId(), event, sourceId);
    }

    private static void send(final AdRequest request, String adId, String event, String sourceId) {
        request.setAdId(adId);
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
