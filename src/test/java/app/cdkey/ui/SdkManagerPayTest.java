/*
 * Calls the app.cdkey.ui SdkManager facade and checks what each member produces. It covers the
 * pending-order list after consumePayOrder, billing-point lookups, the page opened by
 * openAppraise, the user-info message sent to UnityPlayer, and the dialogs that follow
 * openExitGame. setUp gives the shared app.net.report SdkManager an application once and a new
 * Activity each time, and initialises PrefsStore. Tests that need channel 107 call
 * PayManager.ensureInit and register that channel's SDK callbacks first.
 */
package app.cdkey.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.talletra.pay.vivo.VivoPayChannel;
import com.unity3d.player.AppActivity;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.client.loader.ClientLoadCallback;
import com.vivo.unionsdk.client.loader.ClientLoader;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.open.VivoConfigInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog.DialogHelper;
import app.dialog.PayManager;
import app.ui.dialog.ExitDialog;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

// The facade's user-info, consume, billing-point, appraise and exit members as GameActivity calls them.
@RunWith(RobolectricTestRunner.class)
public class SdkManagerPayTest {
    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        // init runs only while getApplication is still null, so repeated setUp calls across tests
        // do not initialise the shared instance again.
        if (app.net.report.SdkManager.getSharedInstance().getApplication() == null) {
            app.net.report.SdkManager.getSharedInstance().init(application);
        }
        app.core.support.common.util.PrefsStore.init(application);
        // A plain started Activity becomes the current one; the appraise test later reads started
        // intents from this same activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.net.report.SdkManager.getSharedInstance().setActivity(activity);
    }

    @Test
    public void aConsumedOrderStaysPendingWhileTheOrderServerCannotConfirmIt() {
        // The decoded list name that pending orders are kept under; o1 is added before the consume
        // so the test can check that it survives.
        String pending = StringDecoder.decodeString(new byte[]{}, 59);
        DialogHelper.getInstance().appendOrderId(pending, "o1");
        // With no order server reachable, consumePayOrder returns an empty string and o1 stays in
        // the pending list.
        assertEquals("", SdkManager.getInstance().consumePayOrder("o1"));
        assertTrue(DialogHelper.getInstance().containsOrder(pending, "o1"));
    }

    @Test
    public void billingPointsAreTheDefaultChannelsFeeItemsAndAppraiseOpensTheAppsPage() {
        // After ensureInit, "1" is a billing point of the default channel and "9" is not.
        PayManager.shared().ensureInit();
        assertTrue(SdkManager.getInstance().isBillingPointExist("1"));
        assertFalse(SdkManager.getInstance().isBillingPointExist("9"));

        ((VivoPayChannel) PayManager.shared().findPayChannel(107)).registerSdkCallbacks(RuntimeEnvironment.getApplication());
        // This runs after channel 107's SDK callbacks are registered. The started intent's data
        // string must contain the app's package name.
        SdkManager.getInstance().openAppraise();
        Intent page = shadowOf(app.net.report.SdkManager.getSharedInstance().getActivity()).getNextStartedActivity();
        assertTrue(page.getDataString().contains(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @Test
    public void userInfoWithNoOneSignedInReachesTheGameAsNotSignedIn() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Messages sent during activity setup are cleared, so the one message counted below is the
        // reply to getUserInfo.
        UnityPlayer.sentMessages.clear();
        game.get().getUserInfo(0);
        // Idling the main looper for three seconds lets a posted or delayed reply run before the
        // count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // GameActivity.getUserInfoResultCallUnity(false, "")
        assertEquals(1, UnityPlayer.sentMessages.size());
        // Element 1 of the sent message is compared with one decoded string and element 2 with
        // another; element 0 is not checked.
        assertEquals(StringDecoder2.decode(new byte[]{}, 197), UnityPlayer.sentMessages.get(0)[1]);
        assertEquals(StringDecoder2.decode(new byte[]{}, 49), UnityPlayer.sentMessages.get(0)[2]);
        game.pause().stop().destroy();
    }

    @Test
    public void exitConfirmedWithoutAVerifiedAccountShowsTheExitNotice() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        com.vivo.unionsdk.client.loader.SdkManager union = com.vivo.unionsdk.client.loader.SdkManager.getInstance();
        // The union SDK's client is loaded only when none is loaded yet: its ConfigManager is
        // initialised, then ClientLoader loads it with a new callback.
        if (com.vivo.unionsdk.client.loader.SdkManager.getLoadedClient(union) == null) {
            ConfigManager.getInstance().init(application);
            ClientLoader loader = new ClientLoader();
            loader.load(application, new ClientLoadCallback(union, loader, new StabilityRecord(), System.currentTimeMillis(),
                    application, "105000000", new VivoConfigInfo()), 1);
        }
        PayManager.shared().ensureInit();
        ((VivoPayChannel) PayManager.shared().findPayChannel(107)).registerSdkCallbacks(application);
        // With the client loaded and channel 107's callbacks registered, the facade reports exit
        // support.
        assertTrue(SdkManager.getInstance().isSupportExit());

        // the game's config turns the sign-in requirement off (ProcessUtils.isLoginEnabled)
        app.config.XmlConfig before = app.net.report.SdkManager.getSharedInstance().getConfig();
        app.config.XmlConfig config = new app.config.XmlConfig();
        // A fresh XmlConfig gets one decoded key set to "0" and replaces the current config; the
        // old config is kept in before.
        config.values.put(StringDecoder.decodeString(new byte[0], 179), "0");
        app.net.report.SdkManager.getSharedInstance().setConfig(config);

        SdkManager.getInstance().openExitGame();
        long end = System.currentTimeMillis() + 5000;
        // Polls every 10 ms, idling the main looper each time, until an AlertDialog is the latest
        // dialog or 5000 ms have passed.
        while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the SDK's exit dialog: confirming it without a verified account shows the exit notice
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the click run before the latest dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ExitDialog.class, ShadowDialog.getLatestDialog().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Puts the saved config back so the shared instance does not carry the test's config into
        // other tests.
        app.net.report.SdkManager.getSharedInstance().setConfig(before);
    }
}
