package com.vivo.mobilead.unified.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpressNativeAdTest {

    private VivoAdError failure;
    private VivoNativeExpressView ready;

    @Test
    public void loadWithoutPangleFailsWithItsCode() {
        ExpressNativeAd ad = new ExpressNativeAd(RuntimeEnvironment.getApplication(), new AdParams.Builder("pos").build());
        ad.setListener(new UnifiedVivoNativeExpressAdListener() {
            @Override public void onAdReady(VivoNativeExpressView view) { ready = view; }
            @Override public void onAdFailed(VivoAdError error) { failure = error; }
            @Override public void onAdShow(VivoNativeExpressView view) { }
            @Override public void onAdClick(VivoNativeExpressView view) { }
            @Override public void onAdClose(VivoNativeExpressView view) { }
        });

        ad.loadAd();

        assertNull(ready);
        assertEquals(402114, failure.getCode());
        assertEquals(-3001, ad.getPrice());
    }
}
