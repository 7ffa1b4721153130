/*
 * Loads and plays reward videos of the ad SDK, keyed by AdController ad id. Three pieces of state
 * work together: the SDK video objects, the ads whose reward the SDK verified, and the single ad
 * now playing. showAd marks its ad as playing. When the SDK closes the video, finishAd reads the
 * reward record and then removeAd clears all three, so the game hears either a normal close or
 * error "-3".
 */
package ad.banner.control;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;
import app.net.report.SdkManager;
import app.util.AppLog2;

/**
 * Reward video ads of the ad SDK: loads and plays the video of an ad. The game hears the end of a video as done
 * only when the SDK verified the reward; a video closed before that, or one that fails, is a failure.
 */
public class RewardVideoManager {
    private static final String TAG = "RewardVideoManager";
    private final SparseArray<UnifiedVivoRewardVideoAd> videoAds = new SparseArray<>();
    /**
     * Used as a set: an ad id maps to its controller only after onRewardVerify.
     */
    private final SparseArray<AdController> rewarded = new SparseArray<>();
    /**
     * The ad shown last; isAdPlaying reads it, and removeAd clears it only for that same
     * controller.
     */
    private AdController playing;

    public void loadAd(final AdController controller) {
        AdParams adParams = new AdParams.Builder(controller.getCodeId()).build();
        UnifiedVivoRewardVideoAd videoAd = new UnifiedVivoRewardVideoAd(SdkManager.getSharedInstance().getActivity(),
                adParams, new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        AppLog2.logInfo(TAG, controller.getPrefix() + "ready " + controller.getAdId());
                        controller.notifyReady();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        AppLog2.logInfo(TAG, controller.getPrefix() + "failed " + error.getCode() + " " + error.getMsg());
                        // The entries are dropped first, so a later showAd for this ad reports
                        // "-1".
                        removeAd(controller);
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
                        finishAd(controller);
                    }

                    @Override
                    public void onRewardVerify() {
                        // This is only recorded here; the game hears about it when the video
                        // closes, in finishAd.
                        rewarded.put(controller.getAdId(), controller);
                    }
                });
        // Put before loadAd so that callbacks fired during loading find the entry.
        videoAds.put(controller.getAdId(), videoAd);
        videoAd.loadAd();
    }

    public void showAd(AdController controller, AdHost host) {
        UnifiedVivoRewardVideoAd videoAd = videoAds.get(controller.getAdId());
        if (videoAd == null) {
            controller.reportError("-1", "video not loaded");
            return;
        }
        if (host == null || host.getActivity() == null) {
            controller.reportError("-2", "no screen for the video");
            return;
        }
        // Set before showAd, so isAdPlaying is already true while the video comes up.
        playing = controller;
        controller.beforeShow();
        controller.startShowTimer();
        // Plays on the host's activity, not on the SDK manager activity used to load it.
        videoAd.showAd(host.getActivity());
    }

    /** The video ends: done when the reward was verified, else failed. */
    public void finishAd(AdController controller) {
        // Read before removeAd, which erases the record. Verified then closed sends count 3 status
        // 0; closed without verification sends error "-3" with status 1.
        boolean verified = rewarded.get(controller.getAdId()) != null;
        removeAd(controller);
        if (verified) {
            controller.notifyClose();
        } else {
            controller.reportError("-3", "video closed before the reward");
        }
        // Runs in both branches, so the close listener fires whether the video succeeded or not.
        controller.release();
    }

    public void removeAd(AdController controller) {
        // Clearing is keyed by id; a different ad's playing flag is left as it is.
        videoAds.remove(controller.getAdId());
        rewarded.remove(controller.getAdId());
        if (playing == controller) {
            playing = null;
        }
    }

    /** A video plays: the back key belongs to it. */
    public boolean isAdPlaying() {
        return playing != null;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
