package com.kwad.sdk.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the feed ad Kuaishou's loader gives: one placeholder view ("Ad", with a "Close" button).
 * The view being attached is the ad's show, a tap on it the click, the close button the dislike.
 */
final class PlaceholderFeedAd implements KsFeedAd {
    private FrameLayout view;
    private AdInteractionListener listener;

    @Override
    public View getFeedView(Context context) {
        if (view == null) {
            view = new FrameLayout(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            };
            TextView body = new TextView(context);
            body.setText("Ad");
            view.addView(body);
            TextView close = new TextView(context);
            close.setText("Close");
            view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            close.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDislikeClicked();
                }
            });
        }
        return view;
    }

    @Override
    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
