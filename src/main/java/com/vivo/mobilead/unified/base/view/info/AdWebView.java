/*
 * Hosts an ad's web page and links it both ways with the native ad. loadAd installs a web client
 * that records page finish and load errors, registers a JsBridge whose listener turns page calls
 * into native actions, and then loads the page URL. The page registers callback names for
 * visibility, video state and a play-time threshold, which are stored in fields. The video and
 * visibility hooks later answer through dispatchToJs, which posts script evaluation onto the
 * view's handler. isReady needs both a finished page and a successful ads-data reply, and dispose
 * detaches the view and drops every listener.
 */
package com.vivo.mobilead.unified.base.view.info;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadManager;
import com.vivo.mobilead.video.VideoPlayCallback;
import com.vivo.mobilead.web.AdWebViewClient;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebView extends CommonWebView implements S2View, VideoPlayCallback {
    private JsBridge jsBridge;
    private AdsConvertListener convertListener;
    /**
     * Play position at which the one-off completion callback fires, read from the page's request;
     * zero or negative disables it.
     */
    private long durationThreshold;
    /**
     * Set by the web client's onPageFinished and reset to false by each loadAd; one half of
     * isReady.
     */
    private boolean pageFinished;
    /**
     * Page callback name stored by onVideoCallbackRequest and answered at most once per request,
     * when playback reaches durationThreshold.
     */
    private String completionCallback = null;
    /**
     * Keeps the completion callback from firing twice; cleared each time the page sends a new
     * request.
     */
    private boolean completionFired = false;
    /**
     * Last visibility reported to the page, so notifyVisibility runs only when the computed value
     * flips.
     */
    private boolean attached = false;
    /**
     * Set only after the ads-data reply was built and sent without a JSON error; the other half of
     * isReady.
     */
    private boolean bridgeReady = false;
    /**
     * Set by a page load error or a failed ads-data reply; loadAd does not clear it.
     */
    private boolean errorOccurred = false;
    /**
     * Created on the thread that builds the view; dispatchToJs posts to it so evaluateJavascript
     * runs on that thread even when bridge calls arrive on other threads.
     */
    private Handler handler = new Handler();
    /**
     * Page callback for video state events; loadAd does not clear it, unlike visibilityCallback.
     */
    private String videoCallback = null;
    /**
     * Last position from onVideoProgressUpdate, reused by the pause, resume, completion and error
     * events; -1 until the first update.
     */
    private long playPosition = -1;
    /**
     * Page callback for visibility changes; loadAd clears it, so each new page must register
     * again.
     */
    private String visibilityCallback = null;
    private String storedText = StringDecoder.decodeString(new byte[]{}, 152);
    private String storedLabel = StringDecoder.decodeString(new byte[]{}, 240);
    private String storedTag = StringDecoder.decodeString(new byte[]{}, 163);
    /**
     * Native player that the page can ask to report prepared or ended, or to release.
     */
    private VideoBridge videoBridge;

    public interface AdsConvertListener {
        void onAdsConvertResult(boolean converted, AdClickInfo adClickInfo);
    }

    public interface VideoBridge {
        void onVideoEnded();

        void onVideoPrepared();

        void release();
    }

    public boolean hasError() {
        return this.errorOccurred;
    }

    /**
     * A load error clears neither flag, so a page can be ready and still have hasError return
     * true.
     */
    public boolean isReady() {
        return this.pageFinished && this.bridgeReady;
    }

    /**
     * Removes the view from its parent and unhooks the bridge listener and both native listeners,
     * so later page calls reach nothing; the web view itself is not destroyed here.
     */
    public void dispose() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        JsBridge jsBridge = this.jsBridge;
        if (jsBridge != null) {
            jsBridge.setListener(null);
        }
        this.videoBridge = null;
        this.convertListener = null;
    }

    public AdWebView(Context context, boolean z) {
        super(context, z);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Visible means this view is VISIBLE, its window has focus and is VISIBLE, and the view is
        // attached; the other visibility hooks compute the same test.
        boolean visible = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        // Reports only on a change: losing focus while shown sends one false, and a second unfocus
        // event sends nothing.
        if (visible != this.attached) {
            this.attached = visible;
            notifyVisibility(visible);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        boolean visible = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if (visible != this.attached) {
            this.attached = visible;
            notifyVisibility(visible);
        }
    }

    @Override
    public void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // Uses the visibility value passed in, which belongs to the view whose visibility changed,
        // possibly an ancestor, rather than this view's own getVisibility().
        boolean visible = visibility == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if (visible != this.attached) {
            this.attached = visible;
            notifyVisibility(visible);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        boolean visible = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if (visible != this.attached) {
            this.attached = visible;
            notifyVisibility(visible);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean visible = getVisibility() == View.VISIBLE && hasWindowFocus() && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if (visible != this.attached) {
            this.attached = visible;
            notifyVisibility(visible);
        }
    }

    // Reports the visibility state to the callback the page registered for it.
    private void notifyVisibility(boolean visible) {
        // Sends nothing until the page has registered through registerVisibilityStateChange.
        if (this.visibilityCallback != null) {
            JsMessage jsMessage = new JsMessage();
            jsMessage.setCallback(this.visibilityCallback);
            jsMessage.setField(new JsMessage.JsMessageField(JsMessage.JsFieldKey.SUCCESS, new JsMessage.JsStateData(visible ? JsMessage.JsStateValue.VISIBLE : JsMessage.JsStateValue.INVISIBLE).toJson()));
            jsMessage.setType(JsMessage.JsMessageType.CALLBACK);
            dispatchToJs(jsMessage);
        }
    }

    public void setJSVideoBridge(VideoBridge videoBridge) {
        this.videoBridge = videoBridge;
    }

    public void setOnAdsConvertListener(AdsConvertListener adsConvertListener) {
        this.convertListener = adsConvertListener;
    }

    public void loadAd(final AdModel adModel, final String sourceId) {
        // Returns before touching any state when there is no model or no web content.
        if (adModel == null || adModel.getWebContent() == null) {
            return;
        }
        this.isCookieAccess = adModel.getAdConfig().isCookieAccessAllowed();
        // Each load resets page readiness and the visibility registration, then replaces the web
        // client and the bridge.
        this.pageFinished = false;
        this.visibilityCallback = null;
        // Transparent, so whatever lies behind the view shows until the page paints.
        setBackgroundColor(Color.TRANSPARENT);
        setWebViewClient(new AdWebViewClient(getContext(), this, this, adModel.getWebExtra(), false) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                AdWebView.this.pageFinished = true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                AdWebView.this.errorOccurred = true;
                AdReporter.reportWebViewError(adModel, sourceId, 4, 2);
            }
        });
        // A fresh bridge for every load; its listener captures this adModel and sourceId, so
        // events are reported against the current ad.
        JsBridge jsBridge = new JsBridge();
        this.jsBridge = jsBridge;
        jsBridge.setListener(new JsBridge.JsBridgeListener() {
            @Override
            public void onVideoState(final PageInfo pageInfo) {
                ThreadManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        // State 0 asks the native player to report ended and 1 asks it to report
                        // prepared; a missing key defaults to -1 and, like any other value, is
                        // ignored.
                        int i = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 207), pageInfo.getExtra(), -1);
                        if (i != 0) {
                            if (i == 1 && AdWebView.this.videoBridge != null) {
                                AdWebView.this.videoBridge.onVideoPrepared();
                                return;
                            }
                            return;
                        }
                        if (AdWebView.this.videoBridge != null) {
                            AdWebView.this.videoBridge.onVideoEnded();
                        }
                    }
                });
            }

            @Override
            public void onTrack(PageInfo pageInfo) {
                String string = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 85), pageInfo.getExtra());
                JSONObject object = JsonParserUtil.getObject(StringDecoder2.decodeString(new byte[]{}, 81), pageInfo.getExtra());
                // A missing JSON object in extra is sent as an empty string.
                AdEventReporter.reportEvent(adModel, ClickMode.Scene.JS_TRACK, sourceId, string, object != null ? object.toString() : "", null, null);
            }

            @Override
            public void onCloseWebview(PageInfo pageInfo) {
                ThreadManager.execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (AdWebView.this.videoBridge != null) {
                            AdWebView.this.videoBridge.release();
                        }
                    }
                });
            }

            @Override
            public void onVideoCallbackRequest(PageInfo pageInfo) {
                // A new request rearms completion: it clears completionFired and stores the
                // threshold and the callback carried in the page info's url field.
                AdWebView.this.completionFired = false;
                AdWebView.this.durationThreshold = JsonParserUtil.getLong(StringDecoder.decodeString(new byte[]{}, 36), pageInfo.getExtra());
                AdWebView.this.completionCallback = pageInfo.getUrl();
            }

            @Override
            public void onVisibilityRegister(PageInfo pageInfo) {
                AdWebView.this.visibilityCallback = pageInfo.getUrl();
            }

            @Override
            public void onAdsDataRequest(PageInfo pageInfo) {
                try {
                    // Wraps the model's data JSON under a single key; data that does not parse as
                    // a JSON object throws and takes the FAILURE path below.
                    String data = adModel.getWebContent() != null ? adModel.getWebContent().getDataJson() : "";
                    JSONObject result = new JSONObject();
                    String decodeString = StringDecoder2.decodeString(new byte[]{}, 102);
                    result.put(decodeString, new JSONObject(data));
                    JsMessage jsMessage = new JsMessage().setField(new JsMessage.JsMessageField(JsMessage.JsFieldKey.SUCCESS, result)).setType(JsMessage.JsMessageType.CALLBACK).setCallback(pageInfo.getUrl());
                    AdWebView.this.dispatchToJs(jsMessage);
                    // Set only after the reply is queued, so isReady stays false when parsing
                    // fails.
                    AdWebView.this.bridgeReady = true;
                } catch (JSONException e) {
                    JsMessage jsMessage2 = new JsMessage().setField(new JsMessage.JsMessageField(JsMessage.JsFieldKey.FAILURE, null)).setType(JsMessage.JsMessageType.CALLBACK).setCallback(pageInfo.getUrl());
                    AdWebView.this.dispatchToJs(jsMessage2);
                    AdWebView.this.errorOccurred = true;
                }
            }

            @Override
            public void onAdsConvert(final PageInfo pageInfo) {
                ThreadManager.execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        int code = JsonParserUtil.getInt(StringDecoder2.decodeString(new byte[]{}, 112), pageInfo.getExtra());
                        if (AdWebView.this.convertListener != null) {
                            // Code 0 counts as converted and any other code as not converted; the
                            // click info is taken from this view.
                            AdWebView.this.convertListener.onAdsConvertResult(code == 0, new AdClickInfo().applyView(AdWebView.this));
                        }
                    }
                });
            }

            @Override
            public void onVideoStateRegister(PageInfo pageInfo) {
                AdWebView.this.videoCallback = pageInfo.getUrl();
            }
        });
        // The bridge is added before loadUrl so that the page being loaded can call it.
        addJavascriptInterface(this.jsBridge, StringDecoder2.decodeString(new byte[]{}, 146));
        loadUrl(adModel.getWebContent().getPageUrl());
    }

    /**
     * Drops null messages; otherwise wraps the built message in fixed prefix and suffix text and
     * evaluates it on the handler's thread, with no result callback.
     */
    public void dispatchToJs(final JsMessage jsMessage) {
        if (jsMessage != null) {
            this.handler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdWebView adWebView = AdWebView.this;
                    adWebView.evaluateJavascript(StringDecoder.decodeString(new byte[]{}, 94) + jsMessage.build() + StringDecoder2.decodeString(new byte[]{}, 216), null);
                }
            });
        }
    }

    @Override
    public void onVideoReady() {
        // Each playback event goes to the registered video callback as a SUCCESS payload holding
        // an event type and a position; without a registration it is dropped.
        if (this.videoCallback != null) {
            dispatchToJs(new JsMessage().setType(JsMessage.JsMessageType.CALLBACK).setField(new JsMessage.JsMessageField(JsMessage.JsFieldKey.SUCCESS, new JsMessage.JsEventData(JsMessage.JsEventType.READY, 0L).toJson())).setCallback(this.videoCallback));
        }
    }

    @Override
    public void onVideoStart() {
        if (this.videoCallback != null) {
            dispatchToJs(new JsMessage().setType(JsMessage.JsMessageType.CALLBACK).setField(new JsMessage.JsMessageField(JsMessage.JsFieldKey.SUCCESS, new JsMessage.JsEventData(JsMessage.JsEventType.PLAYING, 0L).toJson())).setCallback(this.videoCallback));
        }
    }

    @Override
    public void onVideoProgressUpdate(long position, long duration) {
        // Stored before the callback check, so that pause, resume, completion and error can report
        // it even if the page registers later.
        this.playPosition = position;
        if (this.videoCallback != null) {
            dispatchToJs(new JsMessage().setType(JsMessage.JsMessageType.CALLBACK).setField(new JsMessage.JsMessageField(JsMessage.JsFieldKey.SUCCESS, new JsMessage.JsEventData(JsMessage.JsEventType.PLAYING, position).toJson())).setCallback(this.videoCallback));
        }
        // With durationThreshold 15000, an update at 14000 sends only progress, the one at 15000
        // also sends completion, and later updates skip it because completionFired is set.
        if (this.completionFired || this.completionCallback == null) {
            return;
        }
        long threshold = this.durationThreshold;
        if (threshold <= 0 || position < threshold) {
            return;
        }
        this.completionFired = true;
        dispatchToJs(new JsMessage().setField(new JsMessage.JsMessageField(JsMessage.JsFieldKey.SUCCESS, null)).setCallback(this.completionCallback).setType(JsMessage.JsMessageType.CALLBACK));
    }

    @Override
    public void onVideoPause() {
        if (this.videoCallback != null) {
            // Reports the last stored progress position, since pause carries no position of its
            // own.
            dispatchToJs(new JsMessage().setType(JsMessage.JsMessageType.CALLBACK).setField(new JsMessage.JsMessageField(JsMessage.JsFieldKey.SUCCESS, new JsMessage.JsEventData(JsMessage.JsEventType.PAUSED, this.playPosition).toJson())).setCallback(this.videoCallback));
        }
    }

    @Override
    public void onVideoResume() {
        if (this.videoCallback != null) {
            dispatchToJs(new JsMessage().setType(JsMessage.JsMessageType.CALLBACK).setField(new JsMessage.JsMessageField(JsMessage.JsFieldKey.SUCCESS, new JsMessage.JsEventData(JsMessage.JsEventType.PLAYING, this.playPosition).toJson())).setCallback(this.videoCallback));
        }
    }

    @Override
    public void onVideoCompletion() {
        if (this.videoCallback != null) {
            dispatchToJs(new JsMessage().setType(JsMessage.JsMessageType.CALLBACK).setField(new JsMessage.JsMessageField(JsMessage.JsFieldKey.SUCCESS, new JsMessage.JsEventData(JsMessage.JsEventType.COMPLETED, this.playPosition).toJson())).setCallback(this.videoCallback));
        }
    }

    @Override
    public void onVideoStopped() {
    }

    @Override
    public void onVideoError(int code, int subCode, String message) {
        if (this.videoCallback != null) {
            dispatchToJs(new JsMessage().setType(JsMessage.JsMessageType.CALLBACK).setField(new JsMessage.JsMessageField(JsMessage.JsFieldKey.SUCCESS, new JsMessage.JsEventData(JsMessage.JsEventType.ERROR, this.playPosition).toJson())).setCallback(this.videoCallback));
        }
    }

    @Override
    public void onVideoStatusChanged(int status) {
    }
}
