package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/** Stand-in for Pangle's express ad (the stand-in loader gives a PlaceholderExpressAd): render, view, listeners. */
public interface TTNativeExpressAd {

    void render();

    void destroy();

    View getExpressAdView();

    void setExpressInteractionListener(AdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setVideoAdListener(ExpressVideoAdListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
