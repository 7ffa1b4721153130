package com.vivo.mobilead.unified.base.view.web;

import com.vivo.ic.webview.CommonWebView;

/**
 * Whether a download asked for by the ad's page is taken: with action type 1 only after the
 * user has touched the page, with any other type always.
 */
public class ClickChecker {

    public static boolean canClick(int actionType, CommonWebView webView) {
        return actionType != 1 || (webView != null && webView.isClick());
    }
}
