/*
 * Runs three network-specific native express ads through one shared scenario. Each ad loads, and
 * its ready view is placed in the Activity. The first child of that view is clicked, and then its
 * Close button is tapped. The listener logs every callback, so the list must read ready, show,
 * click, close, in that order and for the same view. JUnit builds a new instance per test, so the
 * activity, listener state and event list start fresh each time. A further test checks that an
 * empty position id fails load with code 402114 and leaves the price at -3001.
 */
package com.vivo.mobilead.unified.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.NativeAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpressNativeAdTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdParams params = new AdParams.Builder("1001").build();
    private final List<String> events = new ArrayList<>();
    private VivoAdError failure;
    private VivoNativeExpressView ready;

    /**
     * Records each callback in order. show, click and close get a trailing question mark when
     * their view is not the one from onAdReady, so the list also checks view identity.
     */
    private final UnifiedVivoNativeExpressAdListener listener = new UnifiedVivoNativeExpressAdListener() {
        @Override public void onAdReady(VivoNativeExpressView view) { ready = view; events.add("ready"); }
        @Override public void onAdFailed(VivoAdError error) { failure = error; events.add("failed"); }
        @Override public void onAdShow(VivoNativeExpressView view) { events.add(view == ready ? "show" : "show?"); }
        @Override public void onAdClick(VivoNativeExpressView view) { events.add(view == ready ? "click" : "click?"); }
        @Override public void onAdClose(VivoNativeExpressView view) { events.add(view == ready ? "close" : "close?"); }
    };

    /** Loads the ad, shows its view, taps the network's placeholder ad and its close button. */
    private void assertRenderedShownClickedClosed(NativeAdBase ad) {
        ad.setListener(listener);
        // ready is used on the next line, so loadAd must call onAdReady before it returns.
        ad.loadAd();
        activity.setContentView(ready);
        // Runs the tasks posted to the main looper once setContentView has attached the view,
        // before any click.
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of the ready view is the ad drawn by the network. Its Close button is
        // found by text, and close.get(0) fails if there is none.
        View placeholder = ready.getChildAt(0);
        placeholder.performClick();
        ArrayList<View> close = new ArrayList<>();
        placeholder.findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        assertEquals(Arrays.asList("ready", "show", "click", "close"), events);
    }

    @Test
    public void pangleAdGoesThroughToTheListener() {
        assertRenderedShownClickedClosed(new ExpressNativeAd(activity, params));
    }

    @Test
    public void kuaishouAdGoesThroughToTheListener() {
        assertRenderedShownClickedClosed(new KsFeedNativeAd(activity, params));
    }

    @Test
    public void thirdNetworkAdGoesThroughToTheListener() {
        assertRenderedShownClickedClosed(new NativeExpressAd(activity, params));
    }

    @Test
    public void loadWithoutPositionFailsWithItsCode() {
        // An empty position id, unlike the 1001 used elsewhere.
        ExpressNativeAd ad = new ExpressNativeAd(activity, new AdParams.Builder("").build());
        ad.setListener(listener);

        ad.loadAd();

        // ready stays null, so no onAdReady arrived, and failure holds the error code.
        assertNull(ready);
        assertEquals(402114, failure.getCode());
        assertEquals(-3001, ad.getPrice());
    }
}
