/*
 * Wraps a TT native express ad as a NativeAdBase. loadAd builds an AdSlot from AdParams and an
 * optional bid token, requests one ad, and on arrival attaches the interaction listener and
 * dislike callback, then renders it. The load result goes to notifyLoadResult only after rendering
 * succeeds or fails, or on an early error, so success means a rendered ad. loadBiddingAd sets the
 * shared bidding flag and adModel before loading, and every report and getPrice read them.
 * renderAd wraps expressAd in an ExpressVideoView2 held in expressView, which the show, click and
 * close callbacks pass to the listener.
 */
package com.vivo.mobilead.unified.express;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.constant.AdSource;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.error.ErrorCodes;
import com.vivo.mobilead.unified.base.view.card2.ExpressVideoView2;
import com.vivo.mobilead.unified.nativead.NativeAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdSdkHelper;
import com.vivo.mobilead.util.AppUtil;

import java.util.List;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ExpressNativeAd extends NativeAdBase {

    /**
     * Set only when the SDK delivers a non-null first ad, so renderAd before a successful load
     * hands a null ad to the view.
     */
    private TTNativeExpressAd expressAd;

    public ExpressNativeAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public int getPrice() {

        // Non-bidding loads always return -3001; bidding loads defer to the base price.
        if (!bidding) {
            return -3001;
        }
        return super.getPrice();
    }

    /**
     * A null or empty price loads without a bid, and a non-empty one is attached as the bid token.
     */
    public void loadAd(String price) {
        if (!AdSdkHelper.isInitialized() || context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            // Fails with 402114 and returns before the request, so no load start is reported for
            // these cases.
            notifyLoadResult(new AdErrorBuilder().setPlatform(AdSource.Type.TT).setCode(402114).setMessage(StringDecoder2.decode(new byte[]{}, 253)).setSuccess(false));
            return;
        }
        int videoPolicy = adParams.getVideoPolicy();
        boolean autoPlay;
        // policy 0 plays automatically only on network type 100, policy 1 always does
        if (videoPolicy == 0) {
            // Any policy other than 0 or 1, for example 2, gives no auto-play.
            autoPlay = AppUtil.getNetworkType(context) == 100;
        } else autoPlay = (videoPolicy == 1);

        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(adParams.getPositionId())
                .setIsAutoPlay(autoPlay).setAdCount(1);
        if (!TextUtils.isEmpty(price)) {
            builder.withBid(price);
        }
        int width = calcExpressWidth(context, adParams.getNativeExpressWidth());
        // A non-positive width leaves the accepted size unset; height 0 is passed with a positive
        // width.
        if (width > 0) {
            builder.setExpressViewAcceptedSize(width, 0);
        }

        TTAdNative adNative = AdSdkHelper.getAdManager().createAdNative(context);
        adNative.loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK code is converted for the listener, while the report keeps the raw code
                // with status 2.
                notifyLoadResult(new AdErrorBuilder().setPlatform(AdSource.Type.TT).setCode(ErrorCodes.Converter.fromTtCode(i)).setMessage(s).setSuccess(false));
                AdReporter.reportLoadResult(trackInfo.requestId, trackInfo.positionId, StringDecoder.decode(new byte[]{}, 72), trackInfo.token, 0, 1, 2, i, s, AdSource.Type.TT, bidding);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty list or a null first entry counts as a failure with code 402114.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    notifyLoadResult(new AdErrorBuilder().setPlatform(AdSource.Type.TT).setCode(402114).setMessage(StringDecoder.decode(new byte[]{}, 127)).setSuccess(false));
                    AdReporter.reportLoadResult(trackInfo.requestId, trackInfo.positionId, StringDecoder.decode(new byte[]{}, 231), trackInfo.token, 0, 1, 2, 402114, StringDecoder.decode(new byte[]{}, 0), AdSource.Type.TT, bidding);
                    return;
                }
                expressAd = list.get(0);
                // The listener must be attached before render(), because only its render callbacks
                // report the load result.
                expressAd.setExpressInteractionListener(interactionListener);
                showDislike(expressAd);
                expressAd.render();
            }
        });
        // Reported once for each call that passes the precondition check, whatever the outcome.
        AdReporter.reportLoadStart(trackInfo.requestId, trackInfo.positionId, StringDecoder.decode(new byte[]{}, 131), 1, 0, 1, AdSource.Type.TT, 1, bidding);
    }

    @Override
    public void loadAd() {
        loadAd(null);
    }

    @Override
    public void loadBiddingAd(AdModel ad, long sdkStartTimestamp) {
        // Fails without setting bidding or adModel when there is no bid data to send.
        if (ad == null || ad.getBidInfo() == null) {
            notifyLoadResult(new AdErrorBuilder().setPlatform(AdSource.Type.TT)
                    .setMessage(StringDecoder2.decode(new byte[]{}, 245))
                    .setCode(402114).setSuccess(false));
            return;
        }
        try {
            // Set before loading so getPrice and all reports for this load carry the bidding flag;
            // it stays true even if the catch below runs.
            bidding = true;
            this.adModel = ad;
            loadAd(ad.getBidInfo().getBidData());
        } catch (Exception e) {
            // An exception from reading the bid data or issuing the request is reported as 402114.
            notifyLoadResult(new AdErrorBuilder().setPlatform(AdSource.Type.TT)
                    .setMessage(StringDecoder2.decode(new byte[]{}, 71))
                    .setCode(402114).setSuccess(false));
        }
    }


    private void showDislike(TTNativeExpressAd ad) {
        // The dislike callback needs an Activity, so with any other context a close comes only
        // from onAdDismiss.
        if (ad != null && context != null && context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Choosing a dislike reason closes the ad and passes expressView, which stays
                    // null until renderAd runs.
                    if (listener != null) {
                        UnifiedVivoNativeExpressAdListener expressAdListener = listener;
                        expressAdListener.onAdClose(expressView);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void renderAd() {
        // Passes this ad so the view can reach its tracking state and listener.
        ExpressVideoView2 videoView = new ExpressVideoView2(context, expressAd, trackInfo.token,
                trackInfo.positionId, trackInfo.requestId, ExpressNativeAd.this);
        expressView = videoView;
    }

    private TTNativeExpressAd.AdInteractionListener interactionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int i) {
            // The listener is called only when both the view and listener exist, but the click is
            // reported in every case.
            if (expressView != null && listener != null) {
                UnifiedVivoNativeExpressAdListener expressAdListener = listener;
                expressAdListener.onAdClick(ExpressNativeAd.this.expressView);
            }
            AdReporter.reportClick(StringDecoder.decode(new byte[]{}, 208), String.valueOf(AdSource.Type.TT), trackInfo.token, trackInfo.positionId, trackInfo.requestId, 0, false, bidding);
            AdReporter.reportAdEvent(adModel, ClickMode.ReportType.CLICK, null, null);

        }

        @Override
        public void onAdShow(View view, int i) {
            if (expressView != null && listener != null) {
                UnifiedVivoNativeExpressAdListener expressAdListener = listener;
                expressAdListener.onAdShow(expressView);
            }
            // Milliseconds since the base startTime; for example a startTime of 1000 and a show at
            // 3500 give 2500.
            long duration = System.currentTimeMillis() - startTime;

            AdReporter.reportShow(StringDecoder.decode(new byte[]{}, 162), String.valueOf(AdSource.Type.TT), trackInfo.token, trackInfo.positionId, trackInfo.requestId, duration, 0, bidding);
            AdReporter.reportAdEvent(adModel, ClickMode.ReportType.SHOW, null, null);
        }

        @Override
        public void onRenderFail(View view, String s, int i) {
            // Render failure is a load failure, and the rendered ad is destroyed while expressAd
            // keeps the reference.
            notifyLoadResult(new AdErrorBuilder().setPlatform(AdSource.Type.TT).setCode(ErrorCodes.Converter.fromTtCode(i)).setMessage(s).setSuccess(false));
            if (expressAd != null) {
                expressAd.destroy();
            }
            AdReporter.reportLoadResult(trackInfo.requestId, trackInfo.positionId, StringDecoder.decode(new byte[]{}, 65), trackInfo.token, 0, 1, 2, i, s, AdSource.Type.TT, bidding);
        }

        @Override
        public void onRenderSuccess(View view, float v, float v1) {
            notifyLoadResult(new AdErrorBuilder().setPlatform(AdSource.Type.TT).setSuccess(true));
            // Success uses status 1 with code -10000 and an empty message, while failures use
            // status 2 with the SDK code.
            AdReporter.reportLoadResult(trackInfo.requestId, trackInfo.positionId, StringDecoder2.decode(new byte[]{}, 162), trackInfo.token, 0, 1, 1, -10000, "", AdSource.Type.TT, bidding);
        }

        @Override
        public void onAdDismiss() {
            // The SDK's dismiss closes the ad the same way a dislike selection does.
            if (listener != null && expressView != null) {
                UnifiedVivoNativeExpressAdListener expressAdListener = listener;
                expressAdListener.onAdClose(expressView);
            }
        }
    };

}
