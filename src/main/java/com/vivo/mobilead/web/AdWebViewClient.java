package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;

/**
 * The web view client of the ad's pages: web (http, https) links load in the page's own view;
 * a link of another scheme (an app's deep link) opens its app where {@code jumpApp} allows and
 * is never loaded as a page. The ad's web views override the page callbacks to report.
 */
public class AdWebViewClient extends WebViewClient {

    private final Context context;
    private final boolean jumpApp;

    /**
     * @param webView  the ad's web view
     * @param clickView the view that stands for the page's click area
     * @param source   where the page comes from (the ad's source or extra info)
     * @param jumpApp  whether app links may open their app
     */
    public AdWebViewClient(Context context, CommonWebView webView, View clickView, String source,
                           boolean jumpApp) {
        this(context, webView, clickView, source, jumpApp, null);
    }

    public AdWebViewClient(Context context, CommonWebView webView, View clickView, String source,
                           boolean jumpApp, AdModel adModel) {
        this.context = context;
        this.jumpApp = jumpApp;
    }

    /** @param smartPage whether the page is the ad's smart (H5 template) page */
    public AdWebViewClient(Context context, CommonWebView webView, View clickView, boolean smartPage,
                           boolean jumpApp, AdModel adModel) {
        this(context, webView, clickView, (String) null, jumpApp, adModel);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        if (jumpApp) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // no app takes this link
            }
        }
        return true;
    }
}
