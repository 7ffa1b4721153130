/*
 * Shows a full-screen native ad for an ad source id passed in the launching intent, and keeps the
 * user on it for fifteen seconds before offering a way out. onCreate reads the id, fetches the ad
 * data and binds it to a card view. The card's host callback places the ad view and its content
 * layout into two containers. onCreate then calls initViews to start the countdown and schedule
 * the skip button. Pressing skip closes the card, destroys the source through AdManager and
 * finishes the activity, while the back key is swallowed.
 */
package com.daldavel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ex.mmmsj.vivo.R;
import com.miririx.CountdownView;

import ad.nativebridge.AdHost;
import ad.nativebridge.AdManager;
import ad.nativebridge.NativeAdManager;
import ad.sdk.core.banner.NativeAdData;
import ad.splash.view.NativeCardAdView;
import app.util.AppLog2;
import app.util.MainThread;
import strings.decode.StringDecoder;

/**
 * Splash screen that shows a native ad with a countdown and a skip button.
 */
public class SplashAdActivity extends Activity {
    public static final String TAG = SplashAdActivity.class.getSimpleName();
    public ImageView skipButton;

    public CountdownView countdownView;
    public LinearLayout adContainer;
    public LinearLayout adPlaceholder;
    public NativeCardAdView adView;
    public NativeAdData adItem;
    /**
     * Source id read from the intent, where -1 means absent and ends the activity in onCreate;
     * skip later uses it to destroy that same source.
     */
    public int adSourceId;

    /**
     * Must run after the four views are looked up in onCreate, since every callback here
     * dereferences them.
     */
    public final void initViews() {
        // The skip button only appears once the countdown has run out
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                skipButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, 15 * 1000);

        countdownView.setVisibility(View.VISIBLE);

        // Deferred with post so the countdown is configured once the view is attached; the
        // duration of 15000 ms and start value of 15 match the 15-second delay above.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setDuration(15000L);
                countdownView.start(15L);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Order matters here: the card is closed and its source destroyed before the
                    // reference is dropped and the screen finishes.
                    if (adView != null) {
                        adView.close();
                        AdManager.getInstance().forSource(adSourceId).destroy();
                        adView = null;//huishou
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog2.logDebugWithTrace(TAG, StringDecoder.decodeString(new byte[]{}, 150));
        setContentView(com.ex.mmmsj.vivo.R.layout.ng_);
        Intent intent = getIntent();
        adSourceId = intent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 222), -1);
        // With no id in the intent, it logs and leaves before building any ad views.
        if (adSourceId == -1) {
            AppLog2.logDebugWithTrace(TAG, StringDecoder.decodeString(new byte[]{}, 96));
            finish();
            return;
        }

        adItem = (NativeAdData) NativeAdManager.getInstance().getNativeData(adSourceId);
        adView = new NativeCardAdView(this, adItem);

        adContainer = findViewById(R.id.ad_container);
        adPlaceholder =  findViewById(R.id.djq);
        countdownView =  findViewById(R.id.ohs);
        skipButton =  findViewById(R.id.hcb);
        // The host is how the card hands back its rendered view, so nothing is shown until
        // addADView runs.
        adView.bindAd(new AdHost() {
            @Override
            public void addADView(View view, String adSourceId) {
                //把广告View添加到控件上显示
                ViewGroup.LayoutParams adViewparams = view.getLayoutParams();
                // A view with no layout params is given match-parent in both directions so it
                // fills the container.
                if (adViewparams == null) {
                    adViewparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                view.setLayoutParams(adViewparams);
                // Both containers are cleared first so a repeated callback replaces the ad rather
                // than stacking copies.
                adContainer.removeAllViews();
                adContainer.addView(view);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView.getContentLayout());
            }

            @Override
            public Activity getActivity() {
                return SplashAdActivity.this;
            }
        });

        initViews();
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on the splash screen
    }
}
