/*
 * Checks that the ServiceLocator singleton resolves three service interfaces to their
 * implementation classes. It then checks that setting up the game activity fills PayManager's
 * shared channel list and that the activity answers a config lookup. Both checks run in one test
 * because the activity's setup is what they share.
 */
package ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.activity.ActivityResultListener;
import app.activity.PluginService;
import app.dialog.LifecycleServiceImpl;
import app.dialog.PayManager;
import app.platform.base.common.services.api.AccountService;
import app.plugin.core.PluginEntry;
import app.vivo.sign.service.AccountServiceImpl;
import strings.decode.StringDecoder;

/** The process start reads both registries, and the game activity's start reaches the lifecycle service. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    @Test
    public void registeredServicesAreFoundAndTheLifecycleServiceStartsThePayChannels() {
        ServiceLocator locator = ServiceLocator.getInstance();
        assertTrue(locator.getService(ActivityResultListener.class) instanceof LifecycleServiceImpl);
        assertTrue(locator.getService(AccountService.class) instanceof AccountServiceImpl);
        assertTrue(locator.getService(PluginService.class) instanceof PluginEntry);

        // PayManager is a shared singleton, so its channels are cleared first; the non-empty check
        // below can then pass only if this activity's setup added channels, not an earlier start.
        PayManager.shared().channels.clear();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        assertFalse(PayManager.shared().channels.isEmpty());
        // the shipped app config answers the game's config call
        assertEquals("analytics", game.get().getConfigValue(StringDecoder.decode(new byte[]{}, 99)));
        // Finishes the lifecycle so the activity does not stay live for later tests in the same
        // process.
        game.pause().stop().destroy();
    }
}
