package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * The JavaScript object an ad web view adds for its light components; it hands the page's
 * calls to the LightComponentsCallback.
 */
public class LightComponentsJsInterface {

    private final Context context;
    private final WebView webView;
    private final LightComponentsCallback callback;

    public LightComponentsJsInterface(Context context, WebView webView, LightComponentsCallback callback) {
        this.context = context;
        this.webView = webView;
        this.callback = callback;
    }
}
