/*
 * A WebView for ad pages that runs in one of two modes: interactive, which exposes appJsBridge to
 * the page, or smart-H5, which exposes a DownloadBridge and a preload bridge. load() stores the ad
 * model and request context, then initWebView() registers the bridges and clients before any URL
 * loads, so setInteract and setSmartH5 must be called before load to pick the bridges. Clicks from
 * page script go through ClickHandler or prepareDownload to open or download the app, then
 * reportAction sends the click reports; the shared downloadStatus field carries the result between
 * these steps. In interactive mode, pause and resume stop and start a one-second tick on the main
 * handler and push a JSON state object to the page through loadUrl, and destroy tears all of this
 * down.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdInteractInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.net.RequestParams;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.parser.ReportConstants;
import com.vivo.mobilead.unified.base.view.info.JsBridge;
import com.vivo.mobilead.util.AdCheckUtils;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AppUtils;
import com.vivo.mobilead.util.ClickHandler;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.EventReportUtils;
import com.vivo.mobilead.util.JsScriptBuilder;
import com.vivo.mobilead.util.OpenResult;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.broadcast.BroadcastListener;
import com.vivo.mobilead.util.broadcast.EventBroadcaster;
import com.vivo.mobilead.util.broadcast.EventMessage;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebView2 extends CommonWebView implements IView, S5View {

    /**
     * Chooses the interactive mode. initWebView, load, setMute, sendInteractState, pause and
     * resume all read it, so it must be set before load.
     */
    private boolean interactive = false;
    /**
     * Smart-H5 mode applies only when interactive is false. setPreloadFlag and reloadPage do
     * nothing while it is false.
     */
    private boolean smartH5 = true;

    private AdModel adInfo;
    private String reqId;
    private int adPosition;
    private int sourceType;
    /**
     * Registered as a script bridge only in smart-H5 mode; setPreloadFlag sets its flag, and load
     * sets it to 1 before loading the page.
     */
    private PreloadJsBridge preloader = new PreloadJsBridge();

    // 是否在当前显示窗口中
    private boolean viewable = getVisibility() == VISIBLE;
    /**
     * destroy sets this to null, which is why every use checks for null first.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Passed to ClickHandler.handle as the click origin; it defaults to 1 until setFrom changes
     * it.
     */
    private int fromType = 1;
    private WebCallback webCallback;
    private BackUrlInfo backUrlInfo;

    private String keyOne = StringDecoder.decodeString(new byte[]{}, 95);
    private String keyTwo = StringDecoder2.decodeString(new byte[]{}, 22);
    private String keyThree = StringDecoder.decodeString(new byte[]{}, 63);

    // 每秒回调一次，直到 Handler 被清空
    private SafeRunnable refreshTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onTick();
            }
            // The task reposts itself, so ticks go on until pause or resume clears the handler's
            // queue, or destroy nulls the handler and the null check ends the loop.
            if (mainHandler != null) {
                mainHandler.postDelayed(refreshTask, 1000L);
            }
        }
    };

    /**
     * Registered for the current ad on each stream-download click. Events reach
     * EventBroadcaster.handleEvent only when the view's context is an Activity; otherwise they are
     * dropped.
     */
    private BroadcastListener actionCallback =
            new BroadcastListener() {
                @Override
                public void onEvent(EventMessage eventMessage) {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        EventBroadcaster.handleEvent(
                                eventMessage,
                                adInfo,
                                (Activity) context);
                    }
                }
            };

    /**
     * Shared click result: each stream click resets it to -1, then ClickHandler or prepareDownload
     * sets it (1 when the app was opened, 2 when a download started), and reportAction reads it.
     */
    private int downloadStatus;
    /**
     * Bridge registered only in interactive mode. Unlike DownloadBridge, its download call has no
     * ClickChecker gate and does not go through reportAction.
     */
    private JsBridge appJsBridge =
            new JsBridge() {
                @JavascriptInterface
                public void downloadApp() {
                    // The daily-rec flag is read before the click is marked, so the callback gets
                    // the state from before this click.
                    boolean isDailyRec = AdCheckUtils.isDailyRec(adInfo);
                    AdClickInfo adClickInfo = new AdClickInfo()
                            .setAutoClick(false)
                            .setRequestId(reqId)
                            .setMaterialSource(adInfo.getMaterialSource())
                            .setBackUrlInfo(backUrlInfo)
                            .setSourceType(sourceType)
                            .setAdPosition(adPosition)
                            .applyView(AdWebView2.this);
                    // The model is marked as download-clicked before ClickHandler.handleDownload
                    // runs, and the status it returns is forwarded to webCallback with the WEB
                    // click area.
                    adInfo.markDownloadClicked();
                    int status =
                            ClickHandler.handleDownload(getContext(), adInfo, adClickInfo);
                    if (webCallback != null) {
                        webCallback.onDownloadClick(
                                status, isDailyRec, ClickMode.ClickArea.WEB);
                    }
                }

                @JavascriptInterface
                public Boolean isViewable() {
                    // True only if the view is VISIBLE and its window holds focus, as tracked by
                    // focusListener. A visible view in an unfocused window reports false.
                    return getVisibility() == VISIBLE && viewable;
                }

                @JavascriptInterface
                public void reportAdEvent(String eventType, String data) {
                    AdReporter.reportAdEvent(adInfo, eventType, data);
                }
            };

    public AdWebView2(Context context) {
        this(context, null);
    }

    public AdWebView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps the construction context in the field declared further down; prepareDownload,
        // DownloadBridge and reportAction use it.
        this.context = context;
    }

    /**
     * Keeps viewable in step with window focus. It is added on attach and removed on detach and
     * again in destroy.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener =
            new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    viewable = hasFocus;
                }
            };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnWindowFocusChangeListener(focusListener);
        }
    }

    private void unregisterFocusListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFocusListener();
    }

    /**
     * Opens or downloads the ad's app for a script click and returns the status. If the interact
     * type is 1, a successful tryOpen reports result 0 and returns 1, while a failed one starts a
     * download, reports the error code and message, and returns 2. Otherwise an installed package
     * is opened (status 1), and a missing one is downloaded (status 2). With neither interact type
     * 1 nor app info, downloadStatus is returned unchanged, which is the -1 set by the stream
     * callers.
     */
    private int prepareDownload(AdClickInfo clickInfo) {
        AdAppInfo importantMsg = adInfo.getAppInfo();
        AdInteractInfo interactInfo = adInfo.getInteractInfo();
        String materialSource = adInfo.getMaterialSource();

        // Fills the request id and source type before clickInfo is handed to startDownload.
        clickInfo.setRequestId(reqId).setSourceType(sourceType);
        if (interactInfo != null && 1 == interactInfo.getType()) {
            OpenResult download =
                    AppUtils.tryOpen(
                            context,
                            adInfo,
                            backUrlInfo,
                            sourceType);
            if (download.success) {
                AdReporter.reportOpenResult(adInfo, 0, 0, "", reqId, -1, -1, materialSource);
                return 1;
            } else {
                AppUtils.startDownload(
                        getContext(), adInfo, clickInfo);
                AdReporter.reportOpenResult(
                        adInfo,
                        1,
                        download.errorCode,
                        download.errorMessage,
                        reqId,
                        -1,
                        -1,
                        materialSource);
                return 2;
            }
        }

        if (importantMsg != null) {
            if (AppUtils.isAppInstalled(getContext(), importantMsg.getPackageName())) {
                EventReportUtils.report(adInfo, StringDecoder2.decodeString(new byte[]{}, 39), String.valueOf(sourceType));
                AppUtils.openApp(
                        getContext(),
                        importantMsg.getPackageName(),
                        adInfo,
                        reqId,
                        String.valueOf(adPosition),
                        String.valueOf(sourceType));
                downloadStatus = 1;
            } else {
                AppUtils.startDownload(
                        getContext(), adInfo, clickInfo);
                downloadStatus = 2;
            }
        }
        return downloadStatus;
    }

    /**
     * Script bridge for smart-H5 pages. mode is the H5 action type, which ClickChecker uses with
     * the web view to decide whether a script click is accepted.
     */
    public final class DownloadBridge {

        private CommonWebView webView;
        private int mode;

        public DownloadBridge(CommonWebView webView, int mode) {
            this.webView = webView;
            this.mode = mode;
        }

        @JavascriptInterface
        public String getDownloadBtnStr() {
            try {
                // Any exception is logged with its message and turns into an empty string, so the
                // page always gets a string back.
                return AdDataUtils.getActionText(context, adInfo);
            } catch (Exception e) {
                StringBuilder stringBuilder =
                        new StringBuilder(
                                StringDecoder.decodeString(
                                        new byte[] {},
                                        124));
                stringBuilder.append(e.getMessage());
                VOpenLog.w(
                        StringDecoder.decodeString(
                                new byte[] {},
                                110),
                        stringBuilder.toString());
                return "";
            }
        }

        @JavascriptInterface
        public void streamDownloadApp() {
            // Clicks that ClickChecker rejects leave all state untouched and report nothing.
            if (!ClickChecker.canClick(mode, webView)) {
                return;
            }
            // Registers actionCallback for this ad before handling the click, so broadcast events
            // for the ad reach the view.
            EventBroadcaster.register(adInfo, actionCallback);
            downloadStatus = -1;
            boolean isDailyRec = AdCheckUtils.isDailyRec(adInfo);
            AdClickInfo clickInfo = new AdClickInfo()
                    .setRequestId(reqId)
                    .setAdPosition(adPosition)
                    .setSourceType(sourceType).applyView(AdWebView2.this);
            // ClickHandler takes the click when it can handle this ad; otherwise prepareDownload
            // opens or downloads the app, using the daily-rec flag worked out here.
            if (ClickHandler.canHandle(adInfo)) {
                downloadStatus =
                        ClickHandler.handle(
                                context,
                                adInfo,
                                fromType,
                                clickInfo);
            } else {
                clickInfo.setDailyRec(isDailyRec);
                downloadStatus = prepareDownload(clickInfo);
            }

            // This overload fixes the trigger type at 2, uses click index -1 and the WEB area,
            // then reports with its own tag.
            clickInfo.setDownloadStatus(downloadStatus)
                    .setClickIndex(-1).setTriggerType(2).setClickArea(ClickMode.ClickArea.WEB);

            reportAction(
                    clickInfo,
                    StringDecoder.decodeString(
                            new byte[] {},
                            217));
        }

        /**
         * Same flow as the no-argument version, but the page supplies the trigger type and the
         * daily-rec flag instead of AdCheckUtils, and the report uses a different tag.
         */
        @JavascriptInterface
        public void streamDownloadApp(int triggerType, boolean isDailyRec) {
            if (!ClickChecker.canClick(mode, webView)) {
                return;
            }
            EventBroadcaster.register(adInfo, actionCallback);
            downloadStatus = -1;
            AdClickInfo clickInfo = new AdClickInfo()
                    .setRequestId(reqId)
                    .setAdPosition(adPosition)
                    .setSourceType(sourceType).applyView(AdWebView2.this);
            if (ClickHandler.canHandle(adInfo)) {
                downloadStatus =
                        ClickHandler.handle(
                                context,
                                adInfo,
                                fromType,
                                clickInfo);
            } else {
                clickInfo.setDailyRec(isDailyRec);
                downloadStatus = prepareDownload(clickInfo);
            }

            clickInfo.setDownloadStatus(downloadStatus)
                    .setClickArea(ClickMode.ClickArea.WEB)
                    .setClickIndex(-1).setTriggerType(triggerType);

            reportAction(
                    clickInfo,
                    StringDecoder.decodeString(
                            new byte[] {},
                            12));
        }
    }

    /**
     * Reports a script-driven click. With no ad loaded it returns without reporting. Since there
     * is no touch point, the click event gets -999 in all eight coordinate slots, and clickInfo
     * gets -999 coordinates, the current downloadStatus, and source type 1 whatever the view's
     * sourceType is. reportClick then sends the ad's current download state with the H5 source and
     * the caller's tag.
     */
    private void reportAction(AdClickInfo clickInfo, String param) {
        if (adInfo == null) {
            return;
        }
        AdEventReporter.reportClickEvent(adInfo, ClickMode.EventType.CLICK,
                -999, -999, -999, -999, -999, -999, -999, -999, reqId, clickInfo.clickExtra, null);
        clickInfo
                .setX(-999)
                .setY(-999)
                .setRawX(-999)
                .setRawY(-999)
                .setDownloadStatus(downloadStatus)
                .setRequestId(reqId)
                .setMaterialSource(adInfo.getMaterialSource())
                .setSourceType(1);
        AdReporter.reportClick(
                adInfo,
                AdDataUtils.getDownloadState(context, adInfo),
                clickInfo,
                String.valueOf(ReportConstants.Source.H5),
                false,
                param);
    }

    /**
     * 设置App层交互状态
     */
    public void setInteract(boolean interact) {
        // Only takes effect if called before load, because initWebView picks the bridges from this
        // flag.
        this.interactive = interact;
    }

    /**
     * 禁声
     */
    public void setMute(boolean mute) {
        // Only in interactive mode: builds a two-entry JSON object, one entry being the mute flag,
        // and passes it to the page through loadUrl between a fixed prefix and suffix. A
        // JSONException is only printed, and whatever entries were already added still get sent.
        if (interactive) {
            JSONObject roleJo = new JSONObject();
            try {
                roleJo.put(
                        StringDecoder.decodeString(
                                new byte[] {},
                                240),
                        StringDecoder.decodeString(
                                new byte[] {}, 110));
                roleJo.put(StringDecoder2.decodeString(new byte[] {}, 46), mute);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String roleStr = roleJo.toString();
            loadUrl(
                    StringDecoder2.decodeString(
                                    new byte[] {}, 174)
                            + roleStr
                            + StringDecoder.decodeString(new byte[] {}, 3));
        }
    }

    /**
     * 发送交互状态
     */
    public void sendInteractState(boolean active) {
        // Same pattern as setMute, carrying the active flag. pause and resume call it after
        // changing the tick.
        if (interactive) {
            JSONObject roleJo = new JSONObject();
            try {
                roleJo.put(
                        StringDecoder2.decodeString(new byte[] {}, 125),
                        StringDecoder.decodeString(
                                new byte[] {}, 166));
                roleJo.put(StringDecoder2.decodeString(new byte[] {}, 9), active);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String roleStr = roleJo.toString();
            loadUrl(
                    StringDecoder.decodeString(
                                    new byte[] {}, 10)
                            + roleStr
                            + StringDecoder2.decodeString(new byte[] {}, 105));
        }
    }

    /**
     * Clears every pending post on the main handler, which stops refreshTask and anything else
     * queued there, then tells the page it is inactive. Nothing happens outside interactive mode.
     */
    public void pause() {
        if (interactive) {
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
            sendInteractState(false);
        }
    }

    /**
     * Clears the queue first so only one tick chain runs; the first tick comes 1000 ms later, and
     * then the page is told it is active.
     */
    public void resume() {
        if (interactive) {
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(refreshTask, 1000L);
            }
            sendInteractState(true);
        }
    }

    /**
     * Sets up bridges and clients for the current mode. On API levels from HONEYCOMB up to but not
     * including KITKAT, three named script interfaces are removed first. Interactive mode gets
     * appJsBridge, smart-H5 gets DownloadBridge and the preloader, and with neither flag set no
     * bridge is added.
     */
    private void initWebView(Context ctx, final AdModel adModel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                removeJavascriptInterface(
                        StringDecoder.decodeString(new byte[] {}, 37));
                removeJavascriptInterface(
                        StringDecoder2.decodeString(
                                new byte[] {},
                                161));
                removeJavascriptInterface(
                        StringDecoder.decodeString(new byte[] {}, 166));
            }
        }
        // Defaults to 1 when the model or its H5 config is missing; DownloadBridge uses it as the
        // ClickChecker mode.
        int actionType = 1;
        if (adModel != null && adModel.getH5Config() != null) {
            actionType = adModel.getH5Config().getActionType();
        }

        if (interactive) {
            addJavascriptInterface(
                    appJsBridge,
                    StringDecoder.decodeString(new byte[] {}, 116));
        } else if (smartH5) {
            addJavascriptInterface(
                    new DownloadBridge(this, actionType),
                    StringDecoder.decodeString(new byte[] {}, 41));
            addJavascriptInterface(
                    preloader,
                    StringDecoder.decodeString(
                            new byte[] {}, 105));
        }

        setWebChromeClient(new HtmlWebChromeClient(ctx));

        setDownloadListener(
                new DownloadListener() {
                    @Override
                    public void onDownloadStart(
                            String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                        // The last argument is 0 when isClick() is true and 1 otherwise.
                        AdReporter.reportDownloadStart(
                                adModel, reqId, isClick() ? 0 : 1);
                    }
                });
        setWebViewClient(
                new AdWebViewClient(ctx, this, this, false, false, adModel) {
                    @Override
                    public void onPageCommitVisible(WebView view, String url) {
                        // Once the page first commits visible content, the script built from the
                        // H5 config is injected, but only in smart-H5 mode and only when the model
                        // has an H5 config.
                        if (smartH5) {
                            if (adModel != null && adModel.getH5Config() != null) {
                                view.evaluateJavascript(
                                        JsScriptBuilder.build(
                                                ctx,
                                                adModel.getH5Config().getJsConfig(),
                                                adModel.getH5Config().getJsExtra()),
                                        null);
                            }
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Page-finish, load-error and SSL-error events reach webCallback only
                        // after the base client has handled them.
                        if (webCallback != null) {
                            webCallback.onPageFinished(url);
                        }
                    }

                    @Override
                    public void onReceivedError(
                            WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        if (webCallback != null) {
                            webCallback.onPageError();
                        }
                    }

                    @Override
                    public void onReceivedSslError(
                            WebView view, SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(view, handler, error);
                        if (webCallback != null) {
                            webCallback.onPageError();
                        }
                    }
                });
    }

    /**
     * The callback gets ticks, download-click results, page finishes and page errors; every call
     * site checks it for null, so it can be left unset.
     */
    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * Loads a fixed URL string, only in smart-H5 mode. load calls it right before loading the real
     * page.
     */
    public void reloadPage() {
        if (smartH5) {
            loadUrl(
                    StringDecoder2.decodeString(
                            new byte[] {}, 17));
        }
    }

    /**
     * Stores the ad and request context before initWebView, because the bridges and clients read
     * these fields. model must be non-null whenever interactive or smartH5 is set, since it is
     * read without a check.
     */
    public void load(AdModel model, String id, BackUrlInfo backInfo, int source, int position) {
        adInfo = model;
        this.backUrlInfo = backInfo;
        reqId = id;
        adPosition = position;
        sourceType = source;
        initWebView(getContext(), model);
        if (interactive) {
            // The interact page loads only if it exists and has a non-empty URL. Right after,
            // pause stops any ticking and sends the inactive state, and setMute(false) unmutes;
            // resume must be called for ticks to start.
            if (model.getInteractPage() != null && !TextUtils.isEmpty(model.getInteractPage().getUrl())) {
                loadUrl(model.getInteractPage().getUrl());
                pause();
                setMute(false);
            }
        } else if (smartH5) {
            String url = model.getSmartH5Url();
            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> extParams = new HashMap<String, String>();
                // Orientation 1 picks one pair of template parameters and any other value picks
                // the other; fillTemplate then fills them into the URL.
                if (DensityUtils.getOrientation(context) == 1) {
                    extParams.put(
                            StringDecoder2.decodeString(
                                    new byte[] {},
                                    111),
                            StringDecoder.decodeString(
                                    new byte[] {}, 92));
                } else {
                    extParams.put(
                            StringDecoder.decodeString(new byte[] {}, 244),
                            StringDecoder.decodeString(new byte[] {}, 238));
                }

                url = RequestParams.fillTemplate(url, extParams);
            }
            // Checked again because both the raw URL and the filled template may be empty; in that
            // case nothing loads and the preload flag stays unchanged.
            if (!TextUtils.isEmpty(url)) {
                // The order is preload flag 1, then reloadPage, then the real URL.
                setPreloadFlag(1);
                reloadPage();
                loadUrl(url);
            }
        }
    }

    /**
     * Set in the constructor; initWebView gets its context from getContext() instead.
     */
    private Context context;

    /**
     * Removes three named script interfaces, detaches the view from its parent, and drops the
     * focus listener. It then clears and nulls the main handler, so refreshTask can no longer
     * repost and later pause or resume calls skip the handler. super.destroy runs last, after the
     * cleanup that still needs the live view.
     */
    @Override
    public void destroy() {
        removeJavascriptInterface(
                StringDecoder2.decodeString(
                        new byte[] {}, 110));
        removeJavascriptInterface(
                StringDecoder.decodeString(
                        new byte[] {},
                        169));
        removeJavascriptInterface(
                StringDecoder.decodeString(
                        new byte[] {},
                        127));
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        unregisterFocusListener();

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        super.destroy();
    }

    /**
     * Does nothing unless smart-H5 mode is on.
     */
    public void setPreloadFlag(int flag) {
        if (smartH5) {
            preloader.setFlag(flag);
        }
    }

    /**
     * Like setInteract, it only takes effect if called before load.
     */
    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    /**
     * The IView measure and layout methods below just hand off to the matching View methods.
     */
    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void measureComponent(int width, int height) {
        measure(width, height);
    }

    @Override
    public void onComLayout(boolean change, int left, int top, int right, int bottom) {
        onLayout(change, left, top, right, bottom);
    }

    @Override
    public void comLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * Stored in fromType and used only when ClickHandler handles a stream-download click.
     */
    public void setFrom(int from) {
        fromType = from;
    }

}
