package com.vivo.mobilead.unified.base.anim.view;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.web.AdWebView2;
import com.vivo.mobilead.unified.base.view.web.WebCallback;

/**
 * The end page element of a reward video template: the ad's web page (its interactive page where
 * the controls are enabled), shown by the ad's web view (AdWebView2). Starting it lets the page
 * play, stopping it pauses the page; the owner hears the page through its WebCallback.
 */
public class VideoControllerView extends NativeViewBase {
    private final AdWebView2 webView;
    private boolean playing;
    private int position;
    private int progress;

    public VideoControllerView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        webView = new AdWebView2(context.forViewConstruction());
        __mNative = webView;
    }

    /** Enabled controls make the page the ad's interactive page. */
    public void setControlEnabled(boolean enabled) {
        webView.setInteract(enabled);
    }

    /** Loads the ad's page for the request given. */
    public void bindAd(AdModel adModel, String requestId, BackUrlInfo backUrlInfo, int adPosition, int sourceType) {
        webView.load(adModel, requestId, backUrlInfo, sourceType, adPosition);
    }

    public void setCallback(WebCallback webCallback) {
        webView.setWebCallback(webCallback);
    }

    public void setMute(boolean mute) {
        webView.setMute(mute);
    }

    public void start() {
        setPlaying(true);
    }

    public void stop() {
        setPlaying(false);
    }

    public void play() {
        setPlaying(true);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (playing) {
            webView.resume();
        } else {
            webView.pause();
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void destroy() {
        webView.destroy();
    }
}
