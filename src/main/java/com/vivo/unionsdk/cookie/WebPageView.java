/*
 * Shows a full-screen WebView page that loads a url from the launch parameters and lets trusted
 * pages drive login, payment, cookie and process actions through a JavaScript bridge. onCreate
 * builds the views, configures the WebView, reads the login mode, loads the url and reads the
 * kill-on-back flag, in that order, because configuration and loading use the views that
 * initLayout creates. The allowedUrl field is set on the initial load and on every allowed
 * navigation, and every bridge method except close checks it before acting. On destroy,
 * handleLoginMode reports an unfinished login or payment, and then the WebView is torn down.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.data.PageInfo;
import com.vivo.sdkplugin.data.Registry;
import com.vivo.unionsdk.auth.AccountCookieManager;
import com.vivo.unionsdk.auth.LoginManager;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseActivityPage;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class WebPageView extends BaseActivityPage {
    /**
     * Last url accepted for loading, either by loadUrl or by shouldOverrideUrlLoading; the bridge
     * judges trust from it. It is volatile because the UI thread writes it while bridge calls read
     * it on another thread.
     */
    private volatile String allowedUrl;
    /**
     * Set by onVivoAccountLogin; with login mode 0 it stops handleLoginMode from reporting a
     * failed login.
     */
    private boolean accountLoggedIn;
    /**
     * Set by clearHistory with a nonzero argument, then consumed and reset in
     * doUpdateVisitedHistory after the next navigation is recorded.
     */
    private boolean historyClearPending;
    /**
     * When true, pressing back with no WebView history left kills the process.
     */
    private boolean killOnBack = false;
    /**
     * Stays -1 unless setLoginMode parses a launch parameter; handleLoginMode acts only on 0 and
     * 1.
     */
    private int loginMode = -1;
    private TextView errorText;
    private ProgressBar progressBar;
    /**
     * The loaded url with its appended parameter; logout reuses it to set the device-info cookies
     * again.
     */
    private String url;
    private WebView webView;

    // Methods exposed to the loaded page; most of them act only while the current page is trusted.
    public class JsBridge {

        @JavascriptInterface
        public void doAntiAddiction(final String text, boolean post) {
            LOG.i(StringDecoder.decodeString(new byte[]{}, 213), StringDecoder2.decodeString(new byte[]{}, 55));
            try {
                // Trust is judged on allowedUrl, not on the page's live url, so after a navigation
                // to a whitelisted but untrusted host this call does nothing.
                if (!WebPageView.this.isTrustedUrl(WebPageView.this.allowedUrl)) {
                    return;
                }

                AntiAddictionManager.getInstance().doAntiAddiction(WebPageView.this.activity.getApplicationContext(), text, post);
            } catch (Throwable throwable) {
                ExceptionReporter.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String text) {
            try {
                if (!WebPageView.this.isTrustedUrl(WebPageView.this.allowedUrl)) {
                    return;
                }
                CookieHelper.syncCookies(WebPageView.this.activity, text);
            } catch (Throwable throwable) {
                ExceptionReporter.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(StringDecoder2.decodeString(new byte[]{}, 234), StringDecoder.decodeString(new byte[]{}, 161));
                // The error log is written before the trust check, so it appears even when the
                // call is refused.
                if (!WebPageView.this.isTrustedUrl(WebPageView.this.allowedUrl)) {
                    return;
                }
                CookieHelper.clearAllCookies();
            } catch (Throwable throwable) {
                ExceptionReporter.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(int n) {
            try {
                if (!WebPageView.this.isTrustedUrl(WebPageView.this.allowedUrl)) {
                    return;
                }
                // Zero clears history at once; any other value waits for the next recorded
                // navigation, so going back from the new page leaves the WebView instead of
                // returning to earlier pages.
                if (n == 0) {
                    if (WebPageView.this.webView != null) {
                        // Bridge methods run off the UI thread, so the clear is posted to the
                        // WebView's own thread.
                        WebPageView.this.webView.post(new Runnable() {
                            @Override
                            public void run() {
                                WebPageView.this.webView.clearHistory();
                            }
                        });
                    }
                } else {
                    WebPageView.this.historyClearPending = true;
                }
            } catch (Throwable throwable) {
                ExceptionReporter.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void close() {
            // Unlike the other bridge methods, close has no trust check, so any loaded page can
            // finish this page.
            WebPageView.this.finishPage();
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!WebPageView.this.isTrustedUrl(WebPageView.this.allowedUrl)) {
                    return;
                }
                Helpers.killCurrentProcess();
            } catch (Throwable throwable) {
                ExceptionReporter.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!WebPageView.this.isTrustedUrl(WebPageView.this.allowedUrl)) {
                    // An untrusted caller and a failed lookup both get an empty string, so the
                    // page cannot tell them apart.
                    return "";
                }
                return UnionSdkManager.getInstance().getFingerCode();
            } catch (Throwable throwable) {
                ExceptionReporter.getInstance().report(throwable, true);
                return "";
            }
        }

        @JavascriptInterface
        public void onPayResult(int n, String string, String string2) {
            try {
                if (!WebPageView.this.isTrustedUrl(WebPageView.this.allowedUrl)) {
                    return;
                }
                PayManager.getInstance().setPayResult(n, string, string2);
            } catch (Throwable throwable) {
                ExceptionReporter.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String url) {
            try {
                if (!WebPageView.this.isTrustedUrl(WebPageView.this.allowedUrl)) {
                    return;
                }
                // Set before the page finishes, so handleLoginMode, run from onDestroy, does not
                // also report a failed login.
                WebPageView.this.accountLoggedIn = true;
                // The cookie and the parsed account info are both read here on the bridge thread,
                // before either task is queued, so both tasks use the same values.
                final String cookie = CookieHelper.getCookie(url);
                final PageInfo pageInfo = CookieHelper.parsePayCookie(url);
                LoginManager.getInstance().setAccountInfo(pageInfo);
                Registry.getInstance().register(WebPageView.this.appId, pageInfo, null);
                // The result is sent on the UI thread with code 0 and the parsed account, then pay
                // config is taken from the same url and the page closes; the cookie is saved
                // separately on a worker thread.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        LoginManager.getInstance().notifyLoginResult(0, pageInfo, -1);
                        PayManager.getInstance().setConfigFromUrl(url);
                        WebPageView.this.finishPage();
                    }
                });
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountCookieManager.getInstance(WebPageView.this.activity).saveCookie(pageInfo, cookie);
                    }
                });
            } catch (Throwable throwable) {
                ExceptionReporter.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int n) {
            try {
                if (!WebPageView.this.isTrustedUrl(WebPageView.this.allowedUrl)) {
                    return;
                }
                // Only the value 1 triggers a logout; any other value is ignored.
                if (n != 1) {
                    return;
                }
                // Goes through the bridge's own clearAllCookie, which checks trust again, and then
                // sets the device-info cookies again for the stored url so later requests still
                // carry them.
                this.clearAllCookie();
                if (WebPageView.this.webView != null) {
                    CookieHelper.setDeviceInfoCookies(WebPageView.this.activity, WebPageView.this.url);
                }
            } catch (Throwable throwable) {
                ExceptionReporter.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String string, final String string2) {
            try {
                if (!WebPageView.this.isTrustedUrl(WebPageView.this.allowedUrl)) {
                    return;
                }
                // Both arguments only go into the debug log; the call itself just tells PayManager
                // that payment finished, and a failure there is reported by the inner catch.
                String tag = StringDecoder2.decodeString(new byte[]{}, 230);
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(StringDecoder2.decodeString(new byte[]{}, 251));
                    stringBuilder.append(string);
                    stringBuilder.append(StringDecoder.decodeString(new byte[]{}, 225));
                    stringBuilder.append(string2);
                    LOG.d(tag, stringBuilder.toString());
                    PayManager.getInstance().onPayFinished(WebPageView.this.activity);
                } catch (Throwable throwable) {
                    ExceptionReporter.getInstance().report(throwable, true);
                }
            } catch (Throwable throwable) {
                ExceptionReporter.getInstance().report(throwable, true);
            }
        }
    }

    public WebPageView(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    // Accepts only network urls without user info whose host passes the host rules.
    private boolean isTrustedUrl(String url) {
        if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
            String[] trustedHostSuffixes = {};
            Uri uri = Uri.parse(url);
            if (uri.getUserInfo() == null) {
                String host = uri.getHost();
                String message = StringDecoder2.decodeString(new byte[]{}, 177) + host;
                LOG.d(StringDecoder2.decodeString(new byte[]{}, 114), message);
                if (!host.contains(StringDecoder.decodeString(new byte[]{}, 21))) {
                    for (int i = 0; i < 2; i++) {
                        if (host.endsWith(trustedHostSuffixes[i])) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }

    private void configureWebView() {

        WebSettings webSettings = this.webView.getSettings();
        // JavaScript and DOM storage are needed by the bridge pages; the second setCacheMode call
        // overrides the first, so pages load with LOAD_NO_CACHE.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName(StringDecoder2.decodeString(new byte[]{}, 212));
        webSettings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        // These three interface names are removed before loadUrl adds the bridge under its own
        // name.
        this.webView.removeJavascriptInterface(StringDecoder2.decodeString(new byte[]{}, 225));
        this.webView.removeJavascriptInterface(StringDecoder2.decodeString(new byte[]{}, 4));
        this.webView.removeJavascriptInterface(StringDecoder.decodeString(new byte[]{}, 39));

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
                // Clearing here, after the new entry is recorded, keeps only the page just reached
                // in history.
                if (WebPageView.this.historyClearPending && WebPageView.this.webView != null) {
                    WebPageView.this.historyClearPending = false;
                    WebPageView.this.webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                String message = StringDecoder.decodeString(new byte[]{}, 61) + url;
                LOG.d(StringDecoder.decodeString(new byte[]{}, 11), message);
                // The progress bar shown in onPageStarted is hidden once the page finishes.
                WebPageView.this.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                WebPageView.this.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only a main-frame failure swaps in a fixed url and shows the error overlay;
                // failed images or scripts are left alone.
                if (webResourceRequest.isForMainFrame()) {
                    webView.loadUrl(StringDecoder.decodeString(new byte[]{}, 84));
                    WebPageView.this.errorText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null url leaves the decision to the WebView.
                if (url == null) {
                    return false;
                }
                String message = StringDecoder.decodeString(new byte[]{}, 95) + url;
                LOG.d(StringDecoder.decodeString(new byte[]{}, 136), message);
                if (URLUtil.isNetworkUrl(url)) {
                    // A network url missing from UrlWhitelist is blocked by returning true without
                    // loading anything.
                    if (!UrlWhitelist.isAllowedUrl(url)) {
                        LOG.e(StringDecoder2.decodeString(new byte[]{}, 89), StringDecoder2.decodeString(new byte[]{}, 62));
                        return true;
                    }
                    // Recorded before loading so bridge calls from the new page are checked
                    // against it.
                    WebPageView.this.allowedUrl = url;
                    String currentUrl = view.getUrl();
                    String message2 = StringDecoder2.decodeString(new byte[]{}, 172) + currentUrl;
                    LOG.d(StringDecoder2.decodeString(new byte[]{}, 244), message2);
                    if (TextUtils.isEmpty(currentUrl)) {
                        view.loadUrl(url);
                    } else {
                        // The page loads the url itself and adds one extra header whose value is
                        // the current url reduced by UrlHelpers.getPureUrl; if building it throws,
                        // the url loads with no header.
                        HashMap<String, String> hashMap = new HashMap<>();
                        try {
                            String pureUrl = UrlHelpers.getPureUrl(view.getUrl());
                            hashMap.put(StringDecoder.decodeString(new byte[]{}, 62), pureUrl);
                            view.loadUrl(url, hashMap);
                        } catch (Exception exception) {
                            LOG.d(StringDecoder2.decodeString(new byte[]{}, 125), StringDecoder2.decodeString(new byte[]{}, 246), exception);
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }
                // A non-network scheme is handed to another app as an intent; failures such as no
                // matching app are only logged, and true is returned either way so the WebView
                // never tries to load it.
                String action = StringDecoder2.decodeString(new byte[]{}, 244);
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(action, uri);
                    WebPageView.this.activity.startActivity(intent);
                } catch (Exception exception) {
                    String errorMessage = exception.getMessage();
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 255), errorMessage);
                }
                return true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // A ProgressBar's default maximum is 100, which matches the 0 to 100 range the
                // WebView reports.
                WebPageView.this.progressBar.setProgress(newProgress);
                super.onProgressChanged(webView, newProgress);
            }
        });
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String browserUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are handed to the browser; if the download url is the page currently
                // shown, the WebView goes back so it does not stay on that entry.
                Helpers.openByBrowser(WebPageView.this.activity, browserUrl);
                if (TextUtils.equals(browserUrl, WebPageView.this.webView.getUrl())) {
                    WebPageView.this.webView.goBack();
                }
            }
        });
    }

    private void handleLoginMode() {
        int mode = this.loginMode;
        // Mode 1 closes a payment still in progress; mode 0 reports login failure code 1 when no
        // login happened; any other mode reports nothing. For example, a mode 0 page closed with
        // back before login reports 1.
        if (mode != 1) {
            if (mode == 0 && !this.accountLoggedIn) {
                LoginManager.getInstance().notifyLoginResult(1, null, -1);
            }
        } else if (PayManager.getInstance().isPaying()) {
            PayManager.getInstance().onPayFinished((Context) this.activity);
        }
    }

    private void initLayout() {
        // Resize mode shrinks the page when the soft keyboard opens, so input fields stay visible.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout relativeLayout = new RelativeLayout(this.activity);
        this.webView = new WebView(this.activity);
        relativeLayout.addView((View)this.webView, (ViewGroup.LayoutParams)new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.errorText = new TextView(this.activity);
        // The error text covers the whole page on a white background and starts hidden until a
        // main-frame error.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView((View)this.errorText, (ViewGroup.LayoutParams)layoutParams);
        this.errorText.setText(StringDecoder.decodeString(new byte[]{}, 132));
        this.errorText.setBackgroundColor(Color.WHITE);
        this.errorText.setGravity(Gravity.CENTER);
        this.errorText.setVisibility(View.GONE);
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the error overlay shows, every touch is consumed so the page below gets
                // none; the finger lift hides the overlay and reloads.
                if (WebPageView.this.errorText.getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    WebPageView.this.errorText.setVisibility(View.GONE);
                    if (WebPageView.this.webView != null) {
                        WebPageView.this.webView.reload();
                    }
                }
                return true;
            }
        });
        // A horizontal bar 2 dp tall at the top; it is added last, so it is drawn above the
        // WebView.
        this.progressBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyleHorizontal);
        relativeLayout.addView((View)this.progressBar, (ViewGroup.LayoutParams)new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this.activity, 2.0f)));
        this.activity.setContentView((View)relativeLayout);
    }

    private void setLoginMode(String value) {
        try {
            // An empty value keeps -1, and a non-numeric value is logged and keeps the previous
            // mode.
            if (!TextUtils.isEmpty(value)) {
                this.loginMode = Integer.valueOf(value);
            }
        } catch (NumberFormatException numberFormatException) {
            value = numberFormatException.toString();
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 40), value);
        }
    }

    @Override
    public void forcePortrait() {
        try {
            // The orientation is set only when it differs; any exception is logged rather than
            // thrown.
            if (this.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception exception) {
            String message = StringDecoder.decodeString(new byte[]{}, 197) + exception.getMessage();
            LOG.e(StringDecoder.decodeString(new byte[]{}, 58), message);
        }
    }

    @Override
    public boolean onBackPressed() {
        // WebView history is used up first; only with no history left does back kill the process
        // or fall through to the base behaviour.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        if (this.killOnBack) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The window feature has to be requested before initLayout calls setContentView.
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.initLayout();
        this.configureWebView();
        this.setLoginMode(this.params.get(StringDecoder.decodeString(new byte[]{}, 95)));
        this.loadUrl(this.params.get(StringDecoder.decodeString(new byte[]{}, 52)));
        // The flag changes only when the parameter is present; parseBoolean yields false for
        // anything other than true, in any case.
        if (!TextUtils.isEmpty(this.params.get(StringDecoder2.decodeString(new byte[]{}, 18)))) {
            this.killOnBack = Boolean.parseBoolean(this.params.get(StringDecoder.decodeString(new byte[]{}, 20)));
        }
    }

    @Override
    public void onDestroy() {
        // Runs first, while loginMode, accountLoggedIn and the pay state are still in place.
        this.handleLoginMode();
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.removeAllViews();
            ((ViewGroup)this.webView.getParent()).removeView((View)this.webView);
            // The WebView is detached from its parent before destroy, then nulled, so later
            // callbacks and bridge calls skip their webView steps.
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes and an empty result array, which a cancelled request gives, are
        // ignored.
        if (requestCode != 9527 || grantResults.length <= 0) {
            return;
        }
        requestCode = grantResults[0];
    }

    public void loadUrl(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        // An untrusted url is never loaded, and a named interface is removed from the WebView.
        if (!this.isTrustedUrl(pageUrl)) {
            if (this.webView != null) {
                this.webView.removeJavascriptInterface(StringDecoder.decodeString(new byte[]{}, 18));
            }
            return;
        }
        if (this.webView != null) {
            // The bridge is attached only here, after the trust check, and one fixed parameter is
            // appended to the url before loading.
            this.webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decodeString(new byte[]{}, 140));
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 39), StringDecoder.decodeString(new byte[]{}, 30));
            this.url = UrlHelpers.appendParams(pageUrl, hashMap);
            // Device-info cookies are set for the final url before loading, so the first request
            // carries them; allowedUrl is set too, so bridge calls from this page pass the trust
            // check.
            CookieHelper.setDeviceInfoCookies(this.activity, this.url);
            this.allowedUrl = this.url;
            this.webView.loadUrl(this.url);
        }
    }
}
