/*
 * Drives SocialManager and SdkManager against the social agents loaded at start. The tests check
 * agent support by type, a WeChat info request, a share and a customer-service open. After each
 * action the main looper is idled so that posted work and callbacks run before the checks. Results
 * are written into one-element arrays because anonymous callbacks can only write through
 * effectively final references.
 */
package com.branefen.social.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torletor.SocialBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.cdkey.ui.SdkManager;
import app.service.ResultCallback;
import app.service.SdkConfig;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

// Social login, share, invite and customer service through the agent the app loads at start (the entries under the
// app config's social directory); results are handed to the game's native library stand-in (loaded at start).
@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    @Before
    public void setUp() {
        // init runs before every test so each one starts from an initialised manager whatever the
        // order.
        SocialManager.getInstance().init();
    }

    @Test
    public void theLoadedWeChatAgentLogsThePlayerInForWeChatInfo() {
        // Type 1 has a loaded agent; type 3 has none.
        assertTrue(SdkManager.getInstance().isSupportSocialAgent(1));
        assertFalse(SdkManager.getInstance().isSupportSocialAgent(3));
        SdkManager.getInstance().getWeChatInfo(2);
        shadowOf(Looper.getMainLooper()).idle();
        // After the info request and its posted work have run, the bridge reports type 1 as logged
        // in.
        assertTrue(SocialBridge.isLogined2(1));
    }

    @Test
    public void aShareReachesTheLoadedAgentAndSucceeds() {
        HashMap<String, String> share = new HashMap<>();
        share.put(StringDecoder2.decode(new byte[]{}, 72), "text");
        share.put(StringDecoder.decodeString(new byte[]{}, 187), "1");
        final SdkConfig[] result = new SdkConfig[1];
        SocialManager.getInstance().share(share, new ResultCallback() {
            @Override
            public void onResult(SdkConfig sdkConfig) {
                result[0] = sdkConfig;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // A result code of 0 is the success this share must report; a missing callback would leave
        // result[0] null and fail here.
        assertEquals(0, result[0].getCode());
    }

    @Test
    public void weChatCustomerServiceAnswersTheGameThroughTheLoadedAgent() {
        final boolean[] success = new boolean[1];
        // The callback stores isSuccess, which is read only after the looper has run the agent's
        // answer.
        SdkManager.getInstance().openWxCustomer("https://localhost/customer", "token", new SdkManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                success[0] = isSuccess;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(success[0]);
    }
}
