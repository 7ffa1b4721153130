/*
 * Runs banner ads of the ad SDK, keyed by each AdController's ad id across two maps: the SDK
 * banner object, stored when loading starts, and its view, stored only when the SDK reports it
 * ready. openBanner needs that view, so it works only after the ready callback; it lays the view
 * out along the bottom of the screen and hands it to the host. The SDK's close ends up in
 * closeBanner just as a close from the game does, and a load failure drops both entries before the
 * game hears the error.
 */
package ad.banner.control;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;
import app.net.report.SdkManager;
import app.util.AppLog2;

/**
 * Banner ads of the ad SDK: loads the banner for an ad, puts its view at the bottom of the host's screen,
 * and hands show, click, close and failure to the ad.
 */
public class BannerAdController {
    private static final String TAG = "BannerAdController";
    /**
     * Filled before loadAd runs, so remove can destroy the SDK object even when loading fails.
     */
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    /**
     * A view is present only between onAdReady and removal; openBanner uses it as its loaded
     * check.
     */
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdController controller) {
        AdParams adParams = new AdParams.Builder(controller.getCodeId()).build();
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(SdkManager.getSharedInstance().getActivity(), adParams,
                new UnifiedVivoBannerAdListener() {
                    @Override
                    public void onAdReady(View adView) {
                        AppLog2.logInfo(TAG, controller.getPrefix() + "ready " + controller.getAdId());
                        // Stored before notifyReady because a ready listener run there may open
                        // the banner at once and must find the view.
                        bannerViews.put(controller.getAdId(), adView);
                        controller.notifyReady();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        AppLog2.logInfo(TAG, controller.getPrefix() + "failed " + error.getCode() + " " + error.getMsg());
                        // Dropping the entries first makes a later openBanner for this ad report
                        // "-1" instead of showing a dead view.
                        remove(controller);
                        controller.reportError(error.getCode() + "", error.getMsg());
                    }

                    @Override
                    public void onAdShow() {
                        controller.notifyShown();
                    }

                    @Override
                    public void onAdClick() {
                        controller.notifyClicked();
                    }

                    @Override
                    public void onAdClose() {
                        // A close from the SDK takes the same path as a close asked for by the
                        // game.
                        closeBanner(controller);
                    }
                });
        // Put before loadAd so that a failure reported while loading still finds the ad to
        // destroy.
        bannerAds.put(controller.getAdId(), bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdController controller, AdHost host) {
        View view = bannerViews.get(controller.getAdId());
        if (view == null) {
            controller.reportError("-1", "banner not loaded");
            return;
        }
        if (host == null || host.getActivity() == null) {
            controller.reportError("-2", "no screen for the banner");
            return;
        }
        controller.beforeShow();
        // Full width, own height, pinned bottom-centre; a host that keeps a view's existing layout
        // params, as AdManager.addADView does, places it there.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        host.addADView(view, controller.getKey());
        controller.startShowTimer();
    }

    public void closeBanner(AdController controller) {
        View view = bannerViews.get(controller.getAdId());
        // The view may never have been attached, for example when the ad closes before it is
        // opened; then there is nothing to detach.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Entries go first, then the game hears the close, and release runs the close listener
        // last.
        remove(controller);
        controller.notifyClose();
        controller.release();
    }

    public void clearTimeOutAd(AdController controller) {
        // Unlike closeBanner, the game hears nothing and the ad is not released.
        remove(controller);
    }

    /** Banners take no touches of the game's screen. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    private void remove(AdController controller) {
        // Works when nothing is stored: destroy is skipped and both removals do nothing.
        UnifiedVivoBannerAd bannerAd = bannerAds.get(controller.getAdId());
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAds.remove(controller.getAdId());
        bannerViews.remove(controller.getAdId());
    }
}
