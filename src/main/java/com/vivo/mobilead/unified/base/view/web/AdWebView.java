/*
 * A transparent web view for ad pages that keeps the current ad model, can expose a JavaScript
 * bridge for light components, and reports page load errors. loadAd installs an AdWebViewClient
 * whose error override first runs the normal handling, then reports the failure through AdReporter
 * with the ad and the given source id.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdObject;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsCallback;
import com.vivo.mobilead.unified.base.callback.LightComponentsJsInterface;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.web.AdWebViewClient;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AdWebView extends CommonWebView implements S9View {
    private AdModel adModel;
    private String baseUrl = StringDecoder.decodeString(new byte[]{}, 229);
    private String mimeType = StringDecoder2.decodeString(new byte[]{63}, 11);
    private String encoding = StringDecoder.decodeString(new byte[]{}, 48);
    private LightComponentsCallback lightComponentsListener;

    public AdWebView(Context context) {
        super(context, false);
        init();
    }

    /**
     * Static accessor used by the client installed in loadAd. It reads the field when an error
     * occurs, so the report names the ad stored by the latest loadAd call.
     */
    public static AdModel getAdModel(AdWebView adWebView) {
        return adWebView.adModel;
    }

    /**
     * bringToFront moves this view above its siblings in the parent's drawing order.
     */
    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    /**
     * The bridge is added only for a non-null callback; passing null later does not remove a
     * bridge added earlier.
     */
    public void setLightComponentsListener(LightComponentsCallback lightComponentsCallback) {
        this.lightComponentsListener = lightComponentsCallback;
        if (this.lightComponentsListener != null) {
            addJavascriptInterface(new LightComponentsJsInterface(getContext(), this, this.lightComponentsListener), StringDecoder.decodeString(new byte[]{}, 247));
        }
    }

    /**
     * A null ad is stored but installs no client, so any earlier client stays in place. Cookie
     * access follows the ad object only when one exists; otherwise isCookieAccess keeps its
     * previous value.
     */
    public void loadAd(final AdModel adModel, final String sourceId) {
        this.adModel = adModel;
        if (adModel != null) {
            AdObject adObject = adModel.getAdObject();
            if (adObject != null) {
                this.isCookieAccess = adObject.isCookieAccessEnabled();
            }
            setWebViewClient(new AdWebViewClient(getContext(), this, this, adModel.getSourceInfo(), false, adModel) {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    AdReporter.reportWebViewError(AdWebView.getAdModel(AdWebView.this), sourceId, 1, 1);
                }
            });
        }
    }
}
