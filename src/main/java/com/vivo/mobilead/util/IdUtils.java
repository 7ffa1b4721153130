package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.unified.base.callback.LightComponentsCallback;
import com.vivo.mobilead.unified.base.view.web.AdWebView;

/**
 * View ids for the SDK's code-built layouts and the on-screen geometry of a view, as the
 * show reports carry it.
 */
public class IdUtils {

    /** A view id unused by aapt-made ids (same pool as {@link View#generateViewId()}). */
    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int generateId() {
        return generateViewId();
    }

    /** left, top, right, bottom of the view on screen. */
    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()};
    }

    public static int[] getViewBounds(View view) {
        return getViewLocation(view);
    }

    /** Whether the view is shown and at least {@code percent} per cent of its area is on screen. */
    public static boolean isVisiblePercent(View view, int percent) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long visible = (long) rect.width() * rect.height();
        long total = (long) view.getWidth() * view.getHeight();
        return visible * 100 >= total * percent;
    }

    /**
     * The ad's light interactive page: a web view for the ad that hands the page's light components
     * to the listener, loading {@code url}.
     */
    public static CommonWebView createWebView(Context context, AdModel adModel, String url, String adId,
                                              LightComponentsCallback listener) {
        AdWebView webView = new AdWebView(context);
        webView.setLightComponentsListener(listener);
        webView.loadAd(adModel, adId);
        webView.loadUrl(url);
        return webView;
    }
}
