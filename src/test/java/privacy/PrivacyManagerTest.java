/*
 * Exercises PrivacyManager around the game activity. A start with nothing agreed opens
 * ProtocolDialogActivity just once, init records the agreement and sets AccountManager's flag, and
 * refuse finishes the running game. PrivacyManager and AccountManager are singletons whose flags
 * survive between tests, so setUp clears them first.
 */
package privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvatec.ProtocolDialogActivity;
import com.unity3d.player.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.vivo.sign.account.AccountManager;

/** The consent screen is opened over the game at first start; an agree is remembered and starts the account SDK. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerTest {
    private PrivacyManager privacy;

    @Before
    public void setUp() {
        privacy = PrivacyManager.getInstance(RuntimeEnvironment.getApplication());
        privacy.asked = false;
        AccountManager.getInstance().privacyAgreed = false;
    }

    @Test
    public void consentIsAskedOnceOverTheGameAndAnAgreeIsRemembered() {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start is
        // inspected on its own.
        Intent consent = shadowOf(startGame()).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), consent.getComponent().getClassName());
        // A second start while asked is still true opens nothing, and no agreement has been
        // recorded yet.
        assertNull(shadowOf(startGame()).getNextStartedActivity());
        assertFalse(AccountManager.getInstance().privacyAgreed);

        privacy.init();
        assertTrue(privacy.isAgreed());
        assertTrue(AccountManager.getInstance().privacyAgreed);
        // With asked cleared again, the start below opens nothing, so the recorded agreement alone
        // now keeps the consent screen away.
        privacy.asked = false;
        assertNull(shadowOf(startGame()).getNextStartedActivity());
    }

    @Test
    public void refuseClosesTheGame() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // refuse acts on the running activity, which the isFinishing check then shows is closing.
        privacy.refuse();
        assertTrue(game.get().isFinishing());
        assertFalse(privacy.isAgreed());
        game.pause().stop().destroy();
    }

    /** Starts the game's activity and closes it again (its EventBus subscription ends with it). */
    private static Activity startGame() {
        // setup drives the activity through create, start and resume; the shadow's queue of
        // started activities can still be read from the returned instance after destroy.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        game.pause().stop().destroy();
        return game.get();
    }
}
