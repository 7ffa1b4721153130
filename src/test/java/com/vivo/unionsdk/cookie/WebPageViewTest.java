/*
 * Opens WebPageView inside a real PageHostActivity and drives the WebView's client directly to
 * check two rules: a link to a host off the allowed list is handled without being loaded, and an
 * error on a request outside the main frame leaves the page as it is.
 */
package com.vivo.unionsdk.cookie;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vivo.unionsdk.ui.PageHostActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's web page keeps its WebView on the allowed account/pay sites. */
@RunWith(RobolectricTestRunner.class)
public class WebPageViewTest {

    /**
     * Starts the page from a plain Activity, takes the Intent it launched, builds the host
     * Activity from that Intent and pulls the WebView out as the first child of the content view's
     * first child, so any change to that layout breaks every test here.
     */
    private static WebView openPage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PageHostActivity.start(game, WebPageView.class, new HashMap<>());
        Intent started = shadowOf(game).getNextStartedActivity();
        PageHostActivity host = Robolectric.buildActivity(PageHostActivity.class, started).setup().get();
        ViewGroup content = host.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** A link to a site that is not on the allowed list is not opened in the page. */
    @Test
    public void aLinkToASiteNotOnTheAllowedListIsNotOpened() {
        WebView webView = openPage();

        // A true result from shouldOverrideUrlLoading means the client handled the link itself,
        // and no URL may be loaded afterwards.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/page"));
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    /** A failed image or script leaves the page; only a failed page is replaced by the error. */
    @Test
    public void aFailedSubresourceLeavesThePage() {
        WebView webView = openPage();
        // A minimal WebResourceRequest whose isForMainFrame returns false, the case that must not
        // replace the page.
        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://127.0.0.1/logo.png");
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };

        // The error argument is null, so the client's handling of a subresource failure must not
        // depend on it.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, image, null);

        assertNull(shadowOf(webView).getLastLoadedUrl());
    }
}
