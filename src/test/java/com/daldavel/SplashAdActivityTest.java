/*
 * Builds an ad controller for the start_splash slot, registers it, and stores its native data
 * under the controller's id before launching SplashAdActivity. The intent carries only that id, so
 * the data must already be in NativeAdManager when the activity starts. After the looper runs, the
 * test checks the card, the text row and the shown state. A click on the skip view must then
 * finish the activity, empty the container and report exactly one event for the slot.
 */
package com.daldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import com.ex.mmmsj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.AdEventTest;
import ad.nativebridge.AdController;
import ad.nativebridge.AdManager;
import ad.nativebridge.NativeAdManager;
import ad.sdk.core.banner.NativeAdData;
import ad.splash.view.NativeCardAdView;
import strings.decode.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest extends AdEventTest {

    /** The splash ad screen shows the ad's card with its text row; skipping closes the ad, the game hears its end and the screen goes. */
    @Test
    public void splashCardShowsAndSkipEndsTheAd() {
        AdController controller = newAd("start_splash");
        AdManager.getInstance().register(controller);
        // The activity passed here and the events list checked below are provided by AdEventTest.
        NativeAdData data = new NativeAdData(activity, controller);
        data.setTitle("title");
        // A 200×100 bitmap gives the card a big image to render.
        data.setBigBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        NativeAdManager.getInstance().putNativeData(controller.getAdId(), data);
        Intent intent = new Intent(activity, SplashAdActivity.class)
                .putExtra(StringDecoder.decodeString(new byte[]{}, 222), controller.getAdId());

        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        // Idling runs the work the activity posted, so the card and text row exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup adContainer = splash.findViewById(R.id.ad_container);
        ViewGroup textRow = splash.findViewById(R.id.djq);
        assertTrue(adContainer.getChildAt(0) instanceof NativeCardAdView);
        assertEquals(1, textRow.getChildCount());
        assertEquals(AdController.STATE_SHOWN, controller.getState());

        splash.findViewById(R.id.hcb).performClick();

        assertTrue(splash.isFinishing());
        assertEquals(0, adContainer.getChildCount());
        // Exactly one event is reported, named after the slot, with count 3 and status 0.
        assertEquals(1, events.size());
        assertEquals("start_splash", events.get(0).getName());
        assertEquals(3, events.get(0).getCount());
        assertEquals(0, events.get(0).getStatus());
    }
}
