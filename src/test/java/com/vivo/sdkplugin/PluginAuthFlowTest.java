/*
 * Runs an authentication through the AuthSession singleton with a client id set and no account
 * logged in, and expects verifyFailed with code 100 rather than verifyOk. Nothing idles a Looper
 * between the call and the assertion, so the failure has to be reported before authenticate
 * returns.
 */
package com.vivo.sdkplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.vivo.unionsdk.auth.AuthSession;
import com.vivo.unionsdk.open.AuthenticCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PluginAuthFlowTest {

    @Test
    public void pluginAuthFailsWithCode100WhenNoAccountIsLoggedIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger error = new AtomicInteger();
        AuthSession.getInstance().setClientId("105000000");

        AuthSession.getInstance().authenticate(new AuthenticCallback() {
            @Override
            public void verifyOk() {
                fail("there is no account to verify");
            }

            @Override
            public void verifyFailed(int errorId) {
                error.set(errorId);
            }
        }, activity, "app-key");

        assertEquals(100, error.get());
    }
}
