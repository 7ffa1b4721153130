package com.vivo.ic.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.mobilead.unified.base.callback.LightComponentsCallback;

/**
 * Stand-in for the vivo vendor library's com.vivo.ic.webview.CommonWebView (not served by any
 * registry): a web view with JavaScript on that keeps http(s) pages in itself; links of other
 * schemes open their app only where the view may jump to apps. Third-party cookies are taken
 * only where {@link #isCookieAccess} is set when a page is loaded.
 * {@link #isClick()} tells whether the user has touched the page. The web callback is the SDK's
 * light-components callback, kept for the page.
 */
public class CommonWebView extends WebView {

    public boolean isCookieAccess;
    private final boolean canJumpApp;
    private boolean clicked;
    private LightComponentsCallback webCallBack;

    public CommonWebView(Context context, boolean canJumpApp) {
        super(context);
        this.canJumpApp = canJumpApp;
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.canJumpApp = false;
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleAppUrl(url);
            }
        });
    }

    /** Opens a non-web link in its app when allowed; true when the page must not load it. */
    protected boolean handleAppUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        if (canJumpApp) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e) {
                // no app for this link
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }

    /** Keeps the callback that hears the page's light components. */
    public void setWebCallBack(LightComponentsCallback webCallBack) {
        this.webCallBack = webCallBack;
    }

    /** Whether the user has touched the page. */
    public boolean isClick() {
        return clicked;
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, isCookieAccess);
        super.loadUrl(url);
    }
}
