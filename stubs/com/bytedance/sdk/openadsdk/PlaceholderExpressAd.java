package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the express ad Pangle's loader gives: a placeholder view ("Ad", with a "Close" button).
 * Rendering succeeds at once; the view being attached is the ad's show, a tap on it the click, the
 * close button the dislike choice (or the dismiss when no dislike callback is set).
 */
final class PlaceholderExpressAd implements TTNativeExpressAd {
    private final FrameLayout view;
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    PlaceholderExpressAd(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) {
                    listener.onAdShow(this, 1);
                }
            }
        };
        TextView body = new TextView(context);
        body.setText("Ad");
        view.addView(body);
        TextView close = new TextView(context);
        close.setText("Close");
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.END));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(view, 1);
            }
        });
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onSelected(0, "Close", false);
            } else if (listener != null) {
                listener.onAdDismiss();
            }
        });
    }

    @Override
    public void render() {
        if (listener != null) {
            listener.onRenderSuccess(view, 0, 0);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }
}
