/*
 * Adapts a third-party express ad to the NativeAdBase flow. loadAd checks the context and position
 * id, builds a request with size, an optional bid price and video options, and reports the load
 * start. Results come back through adListener: its callbacks send success or failure to
 * notifyLoadResult, keep the first loaded ad in nativeAd, and report load, show and click events
 * using the shared trackInfo fields. renderAd can wrap the ad in an ExpressVideoView only after
 * onADLoaded has stored nativeAd. loadBiddingAd switches the instance into bidding mode, which
 * changes getPrice and the bidding flag carried by every report.
 */
package com.vivo.mobilead.unified.express;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.parser.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.error.ErrorCodes;
import com.vivo.mobilead.unified.base.view.card2.ExpressVideoView;
import com.vivo.mobilead.unified.nativead.NativeAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReporter;

import java.util.List;

import strings.decode.OOooO0O0;
import strings.decode.OOooo0oo;
import ooO0.o0oooo.OOooO0O0.OOooO0O0.O0OO.O0OO_2;
import ooO0.o0oooo.OOooO0O0.OOooO0O0.O0OO.oOoooo_2;

public class NativeExpressAd extends NativeAdBase {
    /**
     * First ad of the last non-empty onADLoaded list; while it is null, renderAd does nothing.
     */
    private O0OO_2 nativeAd;

    public NativeExpressAd(Context context, AdParams adParam) {
        super(context, adParam);
    }

    @Override
    public int getPrice() {
        // Outside bidding mode the fixed -3002 is returned instead of the base price.
        if (!bidding) {
            return -3002;
        }
        return super.getPrice();
    }

    public void loadAd(String price) {
        // A missing context, missing params or empty position id fails at once with code 402116,
        // and no request is built.
        if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            notifyLoadResult(new AdErrorBuilder()
                    .setPlatform(AdConstants.SourceType.THIRD_PARTY)
                    .setCode(402116)
                    .setMessage(OOooo0oo.OOooO0O0(new byte[]{}, 53))
                    .setSuccess(false));
            return;
        }

        // A non-positive width keeps the default size. For example, adWidth 0 gives (-1, -2),
        // while adWidth 360 gives (360, -2).
        int adWidth = calcExpressWidth(context, adParams.getNativeExpressWidth());

        ooO0.o0oooo.OOooO0O0.OOooO0O0.O0OO.OOooO0O0 adSize = new ooO0.o0oooo.OOooO0O0.OOooO0O0.O0OO.OOooO0O0(-1,-2);
        if (adWidth > 0){
            adSize = new ooO0.o0oooo.OOooO0O0.OOooO0O0.O0OO.OOooO0O0(adWidth,-2);
        }
        oOoooo_2 adInfo;
        // A non-empty price, as on the bidding path, selects the constructor that takes a price;
        // null or empty uses the plain one. Both register adListener, so every result comes back
        // through the callbacks below.
        if (!TextUtils.isEmpty(price)) {
            adInfo = new oOoooo_2(this.context, adSize,
                    this.adParams.getPositionId(), this.adListener,price);
        } else {
            adInfo = new oOoooo_2(this.context, adSize,
                    this.adParams.getPositionId(), this.adListener);
        }
        //视频播放策略
        ooO0.o0oooo.OOooO0O0.OOooO0O0.ooO0oO.OOooo0oo.OOooo0oo_2 optionBuilder = new ooO0.o0oooo.OOooO0O0.OOooO0O0.ooO0oO.OOooo0oo.OOooo0oo_2();
        optionBuilder.o0ooooo(true);
        // Video options take the video policy from adParams plus two fixed true flags; the built
        // result is attached to the request.
        optionBuilder.OOOOo0O(adParams.getVideoPolicy());
        optionBuilder.O0Ooo(true);
        adInfo.ooO0(optionBuilder.O0O0oooo());
        adInfo.O0OOOO0(1);
        // The bidding flag in the load-start report separates bidding loads from plain ones.
        AdReporter.reportLoadStart(trackInfo.positionId, trackInfo.requestId, OOooO0O0.OOooO0O0(new byte[]{}, 100), 1, 0, 1, AdConstants.SourceType.THIRD_PARTY, 1, bidding);

    }

    @Override
    public void loadAd() {

        // A null price sends the request through the non-bidding constructor.
        loadAd(null);
    }

    @Override
    public void loadBiddingAd(AdModel adModel, long time) {
        // Bidding needs a model with bid info; otherwise the load fails with 402116.
        if (adModel != null && adModel.getBidInfo() != null) {
            try {
                // bidding and adModel are set before loading, so the request and every later
                // report carry the bid data, the bidding flag and the model.
                bidding = true;
                this.adModel = adModel;
                this.loadAd(adModel.getBidInfo().getBidData());
            } catch (Exception e) {
                notifyLoadResult(new AdErrorBuilder()
                        .setMessage(OOooO0O0.OOooO0O0(new byte[]{}, 89))
                        .setCode(402116)
                        .setSuccess(false)
                        .setPlatform(AdConstants.SourceType.THIRD_PARTY)
                );
            }
            return;
        }
        notifyLoadResult(new AdErrorBuilder()
                .setMessage(OOooO0O0.OOooO0O0(new byte[]{}, 45))
                .setCode(402116)
                .setSuccess(false)
                .setPlatform(AdConstants.SourceType.THIRD_PARTY)
        );
    }

    @Override
    public void renderAd() {
        if (nativeAd != null) {
            // expressView is what the listener receives on show, click and close. Until it exists,
            // those listener calls are skipped, but the reports are still sent.
            expressView = new ExpressVideoView(context, nativeAd, trackInfo.token, trackInfo.requestId, trackInfo.positionId, this);
        }
    }

    private oOoooo_2.OOooo0oo adListener = new oOoooo_2.OOooo0oo() {

        @Override
        public void onADLeftApplication(O0OO_2 adView) {
        }

        @Override
        public void onADExposure(O0OO_2 adView) {
            if (listener != null && expressView != null) {
                listener.onAdShow(expressView);
            }
            // Milliseconds elapsed since the inherited startTime, included in the show report.
            long cost = System.currentTimeMillis() - startTime;

            AdReporter.reportShow(OOooo0oo.OOooO0O0(new byte[]{}, 125), String.valueOf(AdConstants.SourceType.THIRD_PARTY), trackInfo.token, trackInfo.requestId, trackInfo.positionId, cost, 0, bidding);
            AdReporter.reportAdEvent(adModel, ClickMode.ReportType.SHOW, null, null);

        }

        @Override
        public void onRenderFail(O0OO_2 adView) {
            //渲染失败
            notifyLoadResult(new AdErrorBuilder()
                    .setMessage(OOooO0O0.OOooO0O0(new byte[]{}, 140))
                    .setCode(402116)
                    .setSuccess(false)
                    .setPlatform(AdConstants.SourceType.THIRD_PARTY)
            );
            if (adView != null) {
                // The failed view is destroyed only after the failure has been notified and only
                // when it is non-null.
                adView.destroy();
            }
            AdReporter.reportLoadResult(trackInfo.positionId, trackInfo.requestId, OOooO0O0.OOooO0O0(new byte[]{}, 121), trackInfo.token, 0, 1, 2, 402116, OOooO0O0.OOooO0O0(new byte[]{}, 111), AdConstants.SourceType.THIRD_PARTY, bidding);

        }

        @Override
        public void onRenderSuccess(O0OO_2 adView) {
            //渲染成功
            notifyLoadResult(new AdErrorBuilder().setPlatform(AdConstants.SourceType.THIRD_PARTY).setSuccess(true));
            AdReporter.reportLoadResult(trackInfo.positionId, trackInfo.requestId, OOooo0oo.OOooO0O0(new byte[]{}, 174), trackInfo.token, 0, 1, 1, -10000, "", AdConstants.SourceType.THIRD_PARTY, bidding);

        }

        @Override
        public void onADClicked(O0OO_2 adView) {
            if (listener != null && expressView != null) {
                listener.onAdClick(expressView);
            }

            AdReporter.reportClick(OOooO0O0.OOooO0O0(new byte[]{}, 174), String.valueOf(AdConstants.SourceType.THIRD_PARTY), trackInfo.token, trackInfo.requestId, trackInfo.positionId, 0, false, bidding);
            AdReporter.reportAdEvent(adModel, ClickMode.ReportType.CLICK, null, null);

        }

        @Override
        public void onADClosed(O0OO_2 adView) {
            if (listener != null && expressView != null) {
                listener.onAdClose(expressView);
            }

        }

        @Override
        public void onNoAD(ooO0.o0oooo.OOooO0O0.OOooo0oo.O0OO.OOooO0O0 error) {
            //没广告
            String errorMsg = "";
            // Without an error object the message is empty and the code is -1. The raw code goes
            // to the report, while the listener gets it mapped through ErrorCodes.parseCode.
            int errorCode = -1;
            if (error != null) {
                errorMsg = error.OOooo0oo();
                errorCode = error.OOooO0O0();
            }
            notifyLoadResult(new AdErrorBuilder()
                    .setMessage(errorMsg)
                    .setCode(ErrorCodes.parseCode(errorCode))
                    .setSuccess(false)
                    .setPlatform(AdConstants.SourceType.THIRD_PARTY)
            );
            AdReporter.reportLoadResult(trackInfo.positionId, trackInfo.requestId, OOooO0O0.OOooO0O0(new byte[]{}, 219), trackInfo.token, 0, 1, 2, errorCode, errorMsg, AdConstants.SourceType.THIRD_PARTY, bidding);

        }

        @Override
        public void onADLoaded(List<O0OO_2> list) {
            // Only the first element is used; a null list, an empty list or a null first item
            // fails with 402116.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                nativeAd = list.get(0);
                // In bidding mode the model's ecpm is passed to the ad before o0o0oo is called.
                if (adModel != null) {
                    nativeAd.ooOoo(adModel.getEcpm());
                }

                nativeAd.o0o0oo();
            } else {
                notifyLoadResult(new AdErrorBuilder()
                        .setMessage(OOooO0O0.OOooO0O0(new byte[]{}, 231))
                        .setCode(402116)
                        .setSuccess(false)
                        .setPlatform(AdConstants.SourceType.THIRD_PARTY)
                );
                AdReporter.reportLoadResult(trackInfo.positionId, trackInfo.requestId, OOooo0oo.OOooO0O0(new byte[]{}, 176), trackInfo.token, 0, 1, 2, 402116, OOooO0O0.OOooO0O0(new byte[]{}, 84), AdConstants.SourceType.THIRD_PARTY, bidding);

            }
        }
    };

}
