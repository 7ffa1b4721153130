package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Stand-in for the vivo vendor library's com.vivo.ic.webview.HtmlWebChromeClient (not served by
 * any registry): the chrome client of the vendor's web views; the platform's default behaviour.
 */
public class HtmlWebChromeClient extends WebChromeClient {

    public HtmlWebChromeClient(Context context) {
    }
}
