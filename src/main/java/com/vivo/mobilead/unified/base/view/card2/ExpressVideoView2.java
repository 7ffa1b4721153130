/*
 * Wraps a third-party TTNativeExpressAd as a VivoNativeExpressView. The constructor stores the ids
 * used for reporting and adds the express ad's own view when one exists, with a white background.
 * The ad's video callbacks are translated into this view's mediaListener calls, and a VIDEO_START
 * event is reported when playback begins. destroy hands cleanup to the express ad.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.model.ReportConstants;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdReporter;

import strings.decode.StringDecoder2;

public class ExpressVideoView2 extends VivoNativeExpressView {

    private String adId;
    private String requestId;
    private String sourceTag;
    private TTNativeExpressAd expressAd;

    /**
     * True when a bidding object was passed in; sent with the start-play report.
     */
    private boolean hasBidding;

    public ExpressVideoView2(Context context, TTNativeExpressAd expressAd, String adId, String requestId, String sourceTag, IBidding bidding) {
        super(context, null, bidding);
        this.expressAd = expressAd;
        this.adId = adId;
        this.requestId = requestId;
        this.sourceTag = sourceTag;
        hasBidding = bidding != null;
        // The listener and view are attached only when both the ad and its express view exist;
        // otherwise this view stays empty.
        if (expressAd != null) {
            View adView = expressAd.getExpressAdView();
            if (adView != null) {
                // Allows the express ad's video playback to be interrupted.
                expressAd.setCanInterruptVideoPlay(true);
                expressAd.setVideoAdListener(videoListener);
                setBackgroundColor(Color.WHITE);
                addView(adView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                ));
            }
        }
    }

    /**
     * Load, continue-play, progress and retry callbacks are ignored; the rest map onto
     * mediaListener.
     */
    private TTNativeExpressAd.ExpressVideoAdListener videoListener = new TTNativeExpressAd.ExpressVideoAdListener() {
        @Override
        public void onVideoLoad() {

        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            if (mediaListener != null) {
                // Only errorCode is kept, with an empty message; extraCode is dropped.
                mediaListener.onVideoError(new VivoAdError(errorCode, ""));
            }
        }

        @Override
        public void onVideoAdStartPlay() {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // Reported whether or not a mediaListener is set, tagged with this ad's ids, sourceTag
            // and bidding flag.
            AdReporter.reportEvent(StringDecoder2.decode(new byte[]{-108}, 160), String.valueOf(ReportConstants.EventType.VIDEO_START), adId, requestId, sourceTag, 1, hasBidding);
        }

        @Override
        public void onVideoAdPaused() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoAdContinuePlay() {

        }

        @Override
        public void onProgressUpdate(long current, long duration) {

        }

        @Override
        public void onVideoAdComplete() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onClickRetry() {

        }
    };

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
