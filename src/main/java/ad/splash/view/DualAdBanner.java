/*
 * Shows the native ads of one slot side by side in a horizontal row, each in its own SplashAdView.
 * The constructor builds one child per entry that comes back as NativeAdData. bindAd then gives
 * every child a host that puts its view into this row with an equal share of the width. After that
 * it adds the row to the caller's host, or to the ad manager when there is none. A close from any
 * child runs close() here, which closes every child, removes the row and tells the registered
 * listener once.
 */
package ad.splash.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.banner.view.AdEventData;
import ad.banner.view.AdEventListener;
import ad.banner.view.CloseListener;
import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;
import ad.nativebridge.AdManager;
import ad.sdk.core.banner.AdConstants;
import ad.sdk.core.banner.NativeAdData;

/**
 * 双联广告: the two ads of one slot side by side, each in the popup template. Closing one closes the pair.
 */
public class DualAdBanner extends LinearLayout implements AdEventListener {
    /**
     * close() empties this list before it closes the children, so a close() re-entered from a
     * child finds none left to close.
     */
    private final List<SplashAdView> adViews = new ArrayList<>();
    private CloseListener closeListener;

    public DualAdBanner(Context context, String adSlot) {
        super(context);
        setOrientation(HORIZONTAL);
        // Entries that createEntry does not return as NativeAdData get no view, so the row can
        // hold fewer ads than the slot has, or none.
        for (AdController ad : AdManager.getInstance().getAdsBySlot(adSlot)) {
            AdConstants data = AdManager.getInstance().createEntry(ad);
            if (data instanceof NativeAdData) {
                SplashAdView adView = new SplashAdView(context, (NativeAdData) data);
                adView.onRegister(new CloseListener() {
                    @Override
                    public void onClose() {
                        close();
                    }
                });
                adViews.add(adView);
            }
        }
    }

    @Override
    public void bindAd(final AdHost host) {
        AdHost pairHost = new AdHost() {
            @Override
            public void addADView(View view, String tag) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Width 0 with weight 1 splits the row evenly: with two children, each gets half
                // the width.
                addView(view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }

            @Override
            public Activity getActivity() {
                // Without a caller's host, the children get the ad manager's top activity.
                return host != null ? host.getActivity() : AdManager.getInstance().getTopActivity();
            }
        };
        for (SplashAdView adView : adViews) {
            adView.bindAd(pairHost);
        }
        if (host != null) {
            host.addADView(this, getClass().getSimpleName());
        } else {
            AdManager.getInstance().addADView(this, getClass().getSimpleName());
        }
    }

    @Override
    public void close() {
        List<SplashAdView> views = new ArrayList<>(adViews);
        adViews.clear();
        for (SplashAdView adView : views) {
            adView.close();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (closeListener != null) {
            // The listener is cleared before it runs, so a re-entered or second close() calls it
            // no more than once.
            CloseListener listener = closeListener;
            closeListener = null;
            listener.onClose();
        }
    }

    @Override
    public void onAdEvent(AdEventData data) {
    }

    @Override
    public void onClick() {
        // After close() the list is empty, so a click then reaches no child.
        for (SplashAdView adView : adViews) {
            adView.onClick();
        }
    }

    @Override
    public void onRegister(CloseListener listener) {
        this.closeListener = listener;
    }
}
