package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.TrackInfo;

/**
 * An express ad from one ad network: a subclass loads it (directly, or from a bid the vivo
 * server won) and builds its view; the load result then goes to the listener, with the view
 * when the ad is ready.
 */
public abstract class NativeAdBase implements IBidding {

    protected Context context;
    protected AdParams adParams;
    protected UnifiedVivoNativeExpressAdListener listener;
    protected VivoNativeExpressView expressView;
    protected TrackInfo trackInfo;
    protected AdModel adModel;
    protected long startTime;
    /** Set when the ad is loaded from a won bid. */
    protected boolean bidding;

    public NativeAdBase(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        this.trackInfo = new TrackInfo(adParams == null ? null : adParams.getPositionId());
        this.startTime = System.currentTimeMillis();
    }

    public void setListener(UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad straight from its network. */
    public abstract void loadAd();

    /** Loads the ad the vivo server won a bid with. */
    public abstract void loadBiddingAd(AdModel adModel, long startTime);

    /** Builds {@link #expressView} from the loaded ad. */
    public abstract void renderAd();

    /** The won bid's price; the subclasses answer a negative code when not loaded from a bid. */
    @Override
    public int getPrice() {
        return adModel == null ? -1 : adModel.getEcpm();
    }

    /** Hands a load result to the listener: on success the ad's view is built and given. */
    protected void notifyLoadResult(AdErrorBuilder result) {
        if (result.isSuccess()) {
            renderAd();
            if (expressView != null) {
                if (listener != null) {
                    listener.onAdReady(expressView);
                }
                return;
            }
            result.setSuccess(false);
        }
        if (listener != null) {
            listener.onAdFailed(result.build());
        }
    }

    /** The width in px for an express view asked as {@code widthDp} dp; 0 when none was asked. */
    protected int calcExpressWidth(Context context, int widthDp) {
        return widthDp > 0 ? DensityUtils.dip2px(context, widthDp) : 0;
    }
}
