package ad.banner.control;

import android.view.MotionEvent;

import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;

/**
 * Message (native) ads: loads the native material of an ad through the native loader and shows it in the
 * bridge's own templates (the native splash/popup views).
 */
public class NativeAdManager2 {
    private final NativeAdManager nativeLoader = new NativeAdManager();

    public void loadMsg(AdController controller) {
        nativeLoader.loadAD(controller);
    }

    public void openSplash(AdController controller, AdHost host) {
        if (controller.getAdData() == null) {
            controller.reportError("-1", "message ad not loaded");
            return;
        }
        ad.nativebridge.NativeAdManager.getInstance().dispatchNativeAd(controller, host);
    }

    public void clearTimeOutAd(AdController controller) {
        nativeLoader.clearTimeOutAd(controller);
    }

    /** Message ads take no touches of the game's screen. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public void onPause() {
        nativeLoader.onPause();
    }

    public void onResume() {
        nativeLoader.onResume();
    }
}
