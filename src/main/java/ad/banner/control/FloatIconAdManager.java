/*
 * Manages vivo floating icon ads keyed by each controller's ad id, forwarding SDK events from the
 * ad listener back to that controller. Once an ad reports ready, canLoadIconAD stays false and a
 * later load request is parked in tADParam rather than started; closing the ad frees the slot and
 * replays that request. openIconAd reads size and position parameters and shows the stored ad in
 * the host activity. Close, timeout cleanup, failure and onDestroy drop ads from the shared array.
 */
package ad.banner.control;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import app.util.AppLog2;
import app.net.report.SdkManager;
import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class FloatIconAdManager {
    private static final String TAG = null;
    /**
     * Entries are added when a load starts and removed on close, failure, timeout cleanup or
     * onDestroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Cleared when an ad reports ready and set again on close, failure or timeout cleanup; while
     * false, loadIconAD only records the request.
     */
    private boolean canLoadIconAD = true;
    /**
     * Holds one deferred request, so a second blocked load replaces the first.
     */
    private AdController tADParam;
    /**
     * True from showAd until the SDK reports close; decides whether a failure also tells the
     * controller the ad closed.
     */
    private boolean openADed;

    /**
     * Unlike closeIconAd, this neither notifies the controller nor replays a deferred request, and
     * does nothing if no ad is stored for the id.
     */
    public void clearTimeOutAd(AdController adParam) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adParam.getAdId());
        if (iconAd != null) {
            iconAd.destroy();
            iconAdArray.remove(adParam.getAdId());
            canLoadIconAD = true;
        }
    }

    public void closeIconAd(AdController adParam) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adParam.getAdId());
        if (iconAd == null) {
            adParam.reportError(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 254), "", "");
            return;
        }
        adParam.notifyClose();
        iconAd.destroy();
        iconAdArray.remove(adParam.getAdId());
        canLoadIconAD = true;
        // Load the pending request, if one is waiting
        AdController pending = tADParam;
        if (pending != null) {
            // Cleared before the call so the replayed request is not kept as pending; the flag is
            // already true here, so it loads at once.
            tADParam = null;
            loadIconAD(pending);
        }
    }

    public void loadIconAD(AdController adParam) {
        if (!canLoadIconAD) {
            tADParam = adParam;
            return;
        }
        // Only the controller's code id goes into the request parameters.
        AdParams adParams = (new AdParams.Builder(adParam.getCodeId())).build();
        UnifiedVivoFloatIconAd iconAd
                = new UnifiedVivoFloatIconAd(SdkManager.getSharedInstance().getActivity(),
                adParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdClick() {
                AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 111));
                adParam.notifyClicked();
            }

            @Override
            public void onAdClose() {
                AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 147));
                openADed = false;
                closeIconAd(adParam);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                AppLog2.logInfo(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 127) + error.getCode() + StringDecoder.decode(new byte[]{}, 4) + error.getMsg());
                // Frees the slot so a later load can proceed, but a deferred request is not
                // replayed from here.
                iconAdArray.remove(adParam.getAdId());
                canLoadIconAD = true;
                if (openADed) {
                    adParam.reportError(error.getCode() + "", error.getMsg());
                    adParam.notifyClose();
                } else {
                    adParam.reportError(error.getCode() + "", error.getMsg());
                }

            }

            @Override
            public void onAdReady() {
                AppLog2.logInfo(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 129) + adParam.getAdId());
                // Blocks further loads until this ad is closed, fails or is cleared as timed out.
                canLoadIconAD = false;
                adParam.notifyReady();
                adParam.startShowTimer();
            }

            @Override
            public void onAdShow() {
                AppLog2.logInfo(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 44));
                adParam.notifyShown();
                adParam.notifyShown();
            }
        });
        // Stored before loadAd so that callbacks, openIconAd and closeIconAd can find the ad by
        // id.
        iconAdArray.put(adParam.getAdId(), iconAd);

        iconAd.loadAd();
    }

    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd iconAd = iconAdArray.valueAt(i);
            if (iconAd != null) {
                iconAd.destroy();
            }
        }
        iconAdArray.clear();
    }

    public void openIconAd(AdController adParam, AdHost host) {
        UnifiedVivoFloatIconAd iconAd = iconAdArray.get(adParam.getAdId());
        // Checks run in order host, activity, loaded ad, each reporting its own error and
        // returning.
        if (host == null) {
            adParam.reportError(StringDecoder.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 159), "", "");
            return;
        }
        if (host.getActivity() == null) {
            adParam.reportError(StringDecoder2.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 243), "", "");
            return;
        }
        if (iconAd == null) {
            adParam.reportError(StringDecoder.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 27), "", "");
            return;
        }

        // Unset values keep these defaults: left and top -2, size WRAP_CONTENT. Each non-empty
        // parameter is parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException. For example, width "120" with left unset gives width 120 and left
        // -2.
        int left = -2, top = -2;
        int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
        String widthStr = adParam.getParam(StringDecoder.decode(new byte[]{}, 70));
        if (widthStr.length() > 0) {
            width = Integer.parseInt(widthStr);
        }
        String heightStr = adParam.getParam(StringDecoder.decode(new byte[]{}, 119));
        if (heightStr.length() > 0) {
            height = Integer.parseInt(heightStr);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        String leftStr = adParam.getParam(StringDecoder.decode(new byte[]{}, 171));
        if (leftStr.length() > 0) {
            left = Integer.parseInt(leftStr);
        }
        String topStr = adParam.getParam(StringDecoder.decode(new byte[]{}, 230));
        if (topStr.length() > 0) {
            top = Integer.parseInt(topStr);
        }
        // Right and bottom margins are fixed at -1.
        params.setMargins(left, top, -1, -1);
        AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 77) + adParam.getKey() + StringDecoder2.decode(new byte[]{}, 213) + left + StringDecoder2.decode(new byte[]{}, 51) + top + StringDecoder2.decode(new byte[]{}, 235) + width + StringDecoder2.decode(new byte[]{}, 79) + height);
        // Set before showAd so that a failure reported after this point also sends a close
        // notification.
        openADed = true;
        iconAd.showAd(host.getActivity(), left, top);
    }
}
