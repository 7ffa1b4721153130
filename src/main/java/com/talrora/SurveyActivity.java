/*
 * Shows a survey page in a WebView and reports to ResultDispatcher whether the page signalled
 * success. onCreate reads the page URL from the launching intent, configures the WebView and loads
 * it; with no URL it shows a toast whose text depends on the device language and finishes. Page
 * script calls showDescription through the JavaScript bridge, which records the outcome in
 * descriptionVisible and forwards it. onPause reports false unless the bridge has already recorded
 * a success.
 */
package com.talrora;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ex.mmmsj.vivo.R;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.util.AppLog2;
import app.cdkey.ui.ResultDispatcher;

public class SurveyActivity extends AppCompatActivity {
    public WebView webView;
    public String url;
    public String logTag = StringDecoder2.decode(new byte[]{},40);
    /**
     * Becomes true only when the bridge receives the expected success value; onPause reads it to
     * decide whether to report a failure.
     */
    public boolean descriptionVisible = false;
    public final void findViews() {
        webView = findViewById(R.id.game_webview_survey);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        findViews();
        url = getIntent().getStringExtra(StringDecoder.decodeString(new byte[]{},148));
        setupWebView();
        // Reset after setup so each creation of the activity starts with no recorded success.
        descriptionVisible = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen before a success was recorded reports false, and it does so on every
        // pause until then.
        if (!descriptionVisible){
            ResultDispatcher.getInstance().notifyResponse(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // File access is allowed, but script running from a file URL cannot read other files.
        webSettings.setAllowFileAccessFromFileURLs(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);

        // Registered before the page is loaded, so the page's scripts can reach showDescription
        // under this fixed name.
        webView.addJavascriptInterface(new DescriptionBridge(), StringDecoder.decodeString(new byte[]{},214));
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        // With no URL the activity finishes, but the code below still runs, so the client is set
        // in both cases.
        if (url != null) {
            webView.loadUrl(url);
        }else {
            String language = getResources().getConfiguration().locale.getLanguage();
            if (language.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{},169))) {
                Toast.makeText(this, StringDecoder2.decode(new byte[]{},179), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, StringDecoder.decodeString(new byte[]{},62), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
        // The client is attached after loadUrl has been called. Every link is loaded into this
        // same WebView, and returning true stops the default handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After every finished page, a fixed string is loaded into the same view before
                // the default handling runs.
                view.loadUrl(StringDecoder.decodeString(new byte[]{},66));
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    public final class DescriptionBridge {
        @JavascriptInterface
        public void showDescription(String error){
            AppLog2.logInfo(getLogTag(SurveyActivity.this), StringDecoder2.decode(new byte[]{},220) + getUrl(SurveyActivity.this) + StringDecoder2.decode(new byte[]{},158)+ error);
            // Any value other than the expected success string records false. Every call reports
            // its result, so a page that calls more than once reports more than once.
            descriptionVisible = error.equals(StringDecoder.decodeString(new byte[]{}, 83)) ;
            ResultDispatcher.getInstance().notifyResponse(descriptionVisible);
        }
    }

    /**
     * Static accessors used by the inner bridge to read this activity's fields when building its
     * log line.
     */
    public static String getUrl(SurveyActivity activity) {
        return  activity.url;
    }


    public static String getLogTag(SurveyActivity activity) {
        return  activity.logTag;
    }
}
