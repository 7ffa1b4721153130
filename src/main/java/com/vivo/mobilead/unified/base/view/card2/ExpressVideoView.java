/*
 * Wraps a supplied video ad item in an express ad view and relays its playback events to the media
 * listener held by the parent class. The constructor adds the item as a child, attaches the
 * listener and may start a preload. Start, pause, completion and error are forwarded, and the
 * start event also sends a report with the ad id, token, request id and bidding flag.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AppUtil;
import com.vivo.mobilead.util.AdReporter;

import sdk.ad.video.view.widget.AdItem;
import sdk.ad.video.view.widget.VideoListener;
import sdk.ad.video.player.model.PlayerError;
import strings.decode.StringDecoder;

public class ExpressVideoView extends VivoNativeExpressView{
    private AdItem videoView;
    private String adId;
    private String token;
    private String requestId;
    private boolean isBidding;

    public ExpressVideoView(Context context, AdItem adItem, String adId, String token, String requestId, IBidding iBidding) {
        super(context, null, iBidding);
        videoView = adItem;
        this.adId = adId;
        this.token = token;
        this.requestId = requestId;
        // The flag is true whenever a bidding callback was passed, and it is sent with the start
        // report.
        isBidding = iBidding != null;
        // With a null item nothing is added, no listener is attached and no preload runs, so
        // destroy later does nothing either.
        if(null != videoView){
            setBackgroundColor(Color.WHITE);
            addView(videoView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            // Field initializers run after the super call and before this body, so the listener
            // field is already set here.
            videoView.setVideoListener(videoListener);
            // A preload starts only when the reported network type is exactly 100.
            if(AppUtil.getNetworkType(context) == 100){
                videoView.preload();
            }
        }
    }

    private VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoInit(AdItem view) {

        }

        @Override
        public void onVideoLoading(AdItem view) {

        }

        @Override
        public void onVideoReady(AdItem view, long duration) {
        }

        @Override
        public void onVideoStart(AdItem view) {
            // The media listener is inherited and may be unset, so each forwarding callback checks
            // it first.
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // The report is sent on every start, even when no media listener is set.
            AdReporter.report(StringDecoder.decodeString(new byte[]{}, 72),String.valueOf(com.vivo.mobilead.model.ReportConstants.EventType.VIDEO_START), adId,token,requestId,1, isBidding);
        }

        @Override
        public void onVideoPause(AdItem view) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(AdItem view) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(AdItem view, PlayerError error) {
            if (mediaListener != null) {
                // When the player gives no error object, the listener still gets code -1 with an
                // empty message.
                VivoAdError vivoAdError = new VivoAdError(-1,"");
                if(error !=null){
                    vivoAdError = new VivoAdError(error.getCode(), error.getMessage());
                }
                mediaListener.onVideoError(vivoAdError);
            }
        }

        @Override
        public void onVideoCached(AdItem view) {

        }

        @Override
        public void onVideoPageOpen(AdItem view) {

        }

        @Override
        public void onVideoPageClose(AdItem view) {

        }
    };

    @Override
    public void destroy() {
        // Only the wrapped item is released here.
        if (null != videoView) {
            videoView.destroy();
        }
    }
}
