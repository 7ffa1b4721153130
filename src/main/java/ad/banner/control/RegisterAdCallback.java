/*
 * Forwards a bind request from the ad data to the manager's registerView, so that the binder's
 * view is wrapped and registered with the controller and ad data captured at load time.
 */
package ad.banner.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ad.sdk.core.banner.NativeAdBinder;
import ad.sdk.core.banner.NativeAdData;
import ad.sdk.core.banner.AdConstants.NativeAdBindListener;

public class RegisterAdCallback implements NativeAdBindListener {
    public final NativeAdLoadListener loadListener;
    public final NativeAdData adData;

    public RegisterAdCallback(NativeAdLoadListener loadListener, NativeAdData adData) {
        this.loadListener = loadListener;
        this.adData = adData;
    }

    @Override
    public void registerAd(NativeAdBinder adBinder, final List<View> originalViews, FrameLayout.LayoutParams originalCallback) {

        // The ad view is cast to ViewGroup because registerView either swaps it for a container or
        // moves its children into one.
        loadListener.manager.registerView((ViewGroup) adBinder.getAdView(), originalViews,
                loadListener.controller, originalCallback, adData);

    }
}
