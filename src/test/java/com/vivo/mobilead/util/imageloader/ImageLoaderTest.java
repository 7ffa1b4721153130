/*
 * Checks that ImageLoader reports a failed download to its listener. A URL on port 1 of the
 * loopback address, where nothing is expected to listen, must end in onError with code 40214.
 * DiskCache is initialized first, because the loader uses it. The test polls while idling the main
 * looper until the code arrives.
 */
package com.vivo.mobilead.util.imageloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.vivo.mobilead.cache3.DiskCache;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.imageloader.callback.ImageLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void unreachableImageEndsInOnError() throws Exception {
        // The disk cache singleton must be initialized before a load.
        DiskCache.getInstance().init(RuntimeEnvironment.getApplication());
        final AtomicInteger code = new AtomicInteger();
        ImageLoader.getInstance().loadImageWithListener("http://127.0.0.1:1/missing.png", new ImageLoadListener() {
            @Override
            public void onError(VivoAdError error) {
                code.set(error.getErrorCode());
            }
        });

        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper so a callback posted
        // there can run.
        for (int i = 0; i < 200 && code.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Code 40214 is the error expected for an image that cannot be fetched.
        assertEquals(40214, code.get());
    }
}
