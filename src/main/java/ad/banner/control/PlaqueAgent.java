/*
 * Runs interstitial ads of the ad SDK, one SDK object per AdController ad id in a single map. The
 * entry is made when loading starts and lasts until the load fails or the ad closes, so
 * openPlaqueAd checks only that loading was started. Being ready changes only the controller's
 * state. Shows, clicks and failures are passed on to the controller, and a close from the SDK goes
 * through closePlaqueAd.
 */
package ad.banner.control;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;
import app.net.report.SdkManager;
import app.util.AppLog2;

/**
 * Interstitial (plaque) ads of the ad SDK: loads, shows and closes the interstitial of an ad and hands show,
 * click, close and failure to the ad.
 */
public class PlaqueAgent {
    private static final String TAG = "PlaqueAgent";
    private final SparseArray<UnifiedVivoInterstitialAd> plaqueAds = new SparseArray<>();

    public void loadPlaqueAd(final AdController controller) {
        AdParams adParams = new AdParams.Builder(controller.getCodeId()).build();
        UnifiedVivoInterstitialAd plaqueAd = new UnifiedVivoInterstitialAd(SdkManager.getSharedInstance().getActivity(),
                adParams, new UnifiedVivoInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        AppLog2.logInfo(TAG, controller.getPrefix() + "ready " + controller.getAdId());
                        controller.notifyReady();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        AppLog2.logInfo(TAG, controller.getPrefix() + "failed " + error.getCode() + " " + error.getMsg());
                        // Without the entry, a later openPlaqueAd for this ad reports "-1".
                        plaqueAds.remove(controller.getAdId());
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
                        closePlaqueAd(controller);
                    }
                });
        // Put before loadAd so that callbacks fired during loading act on a stored entry.
        plaqueAds.put(controller.getAdId(), plaqueAd);
        plaqueAd.loadAd();
    }

    public void openPlaqueAd(AdController controller, AdHost host) {
        UnifiedVivoInterstitialAd plaqueAd = plaqueAds.get(controller.getAdId());
        if (plaqueAd == null) {
            controller.reportError("-1", "interstitial not loaded");
            return;
        }
        // State and show time are set before showAd, so getDelay counts from here; notifyShown
        // keeps an earlier show time rather than resetting it.
        controller.beforeShow();
        controller.startShowTimer();
        plaqueAd.showAd();
    }

    public void closePlaqueAd(AdController controller) {
        // The SDK object goes first. A second close finds no entry, notifyClose then sees
        // STATE_CLOSED and sends nothing, and release finds its listener already cleared.
        clearTimeOutAd(controller);
        controller.notifyClose();
        controller.release();
    }

    public void clearTimeOutAd(AdController controller) {
        // Nothing happens when the ad was never loaded or is already gone.
        UnifiedVivoInterstitialAd plaqueAd = plaqueAds.get(controller.getAdId());
        if (plaqueAd != null) {
            plaqueAd.destroy();
            plaqueAds.remove(controller.getAdId());
        }
    }
}
