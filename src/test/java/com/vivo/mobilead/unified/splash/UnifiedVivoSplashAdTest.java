/*
 * Loads a splash ad after SDK init with no ad server to answer, and waits until onAdFailed reports
 * 40216. onAdReady must never have been called. The load finishes off the test thread, so the test
 * polls, idling the main looper each round so callbacks posted there can run.
 */
package com.vivo.mobilead.unified.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoSplashAdTest {

    @Test
    public void loadWithoutAdServerReachesOnAdFailed() throws Exception {
        // Init comes first, with the media id and no callback, so the splash load has an
        // initialized SDK.
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "media-1", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger failedCode = new AtomicInteger();
        final AtomicInteger ready = new AtomicInteger();
        UnifiedVivoSplashAd splashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdReady(View adView) {
                ready.incrementAndGet();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                failedCode.set(error.getCode());
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdTimeOver() {
            }

            @Override
            public void onAdClick() {
            }
        }, new AdParams.Builder("pos-1").setFetchTimeout(3000).build());

        splashAd.loadAd();
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper each round. It stops
        // early once a failure code arrives.
        for (int i = 0; i < 200 && failedCode.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Code 40216, the same code AdRequestTaskTest expects when no server listens. The ready
        // counter stays at 0.
        assertEquals(40216, failedCode.get());
        assertEquals(0, ready.get());
    }
}
