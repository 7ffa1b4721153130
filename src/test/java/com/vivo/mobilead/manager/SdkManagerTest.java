/*
 * Checks SdkManager.init on the Robolectric application. The callback's onSuccess must have run
 * once by the time init returns. The media id must be kept and readable through getMediaId. A
 * NetworkChangeReceiver must be registered for connectivity changes. The registration check walks
 * the receivers recorded by the shadow application.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    @Test
    public void initKeepsContextRegistersNetworkReceiverAndReportsSuccess() {
        Application app = RuntimeEnvironment.getApplication();
        final int[] successes = {0};
        // The callback counts successes in an array slot, because the anonymous class can only
        // capture a final local.
        SdkManager.getInstance().init(app, "media-1", new SdkManager.InitCallback() {
            @Override
            public void onSuccess() {
                successes[0]++;
            }

            @Override
            public void onFailed(VivoAdError error) {
            }
        });

        // The count is read right after init returns, so onSuccess must be called synchronously
        // and exactly once.
        assertEquals(1, successes[0]);
        assertEquals("media-1", SdkManager.getInstance().getMediaId());
        boolean registered = false;
        // Scans the receivers registered on the application for a NetworkChangeReceiver whose
        // filter includes CONNECTIVITY_ACTION. A receiver of that type with another filter does
        // not count.
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (receiver instanceof NetworkChangeReceiver
                    && wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                registered = true;
            }
        }
        assertTrue(registered);
    }
}
