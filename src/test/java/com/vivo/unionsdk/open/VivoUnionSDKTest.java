/*
 * Exercises the public VivoUnionSDK calls (init, privacy consent, login, pay, real-name lookup,
 * exit, channel lookup and missed orders) against the client the loader picks with no vendor app
 * installed. setUp loads a client only when SdkManager holds none, then waits until it is loaded
 * and StateDispatcher's state has reached 2. Much of the work finishes on the main Looper or on
 * other threads, so tests wait with waitFor, which idles the Looper and polls a condition for up
 * to 5 seconds. Pages the SDK opens are caught as started Intents and run as PageHostActivity
 * instances.
 */
package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.vivo.unionsdk.ConfigReader;
import com.vivo.unionsdk.auth.SdkInitializer;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.client.base.UnionSdkImpl;
import com.vivo.unionsdk.client.loader.ClientLoadCallback;
import com.vivo.unionsdk.client.loader.ClientLoader;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.login.state.StateDispatcher;
import com.vivo.unionsdk.ui.PageHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

// The SDK's jobs as the app calls them through the facade, on a phone without the vendor's service app.
@RunWith(RobolectricTestRunner.class)
public class VivoUnionSDKTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager manager = SdkManager.getInstance();
        // A client left loaded by an earlier test skips the whole load.
        if (SdkManager.getLoadedClient(manager) == null) {
            // SdkManager.init from the client loading on (its first step, the class-name self check,
            // compares hidden strings and cannot pass with the placeholder decoder)
            ConfigManager.getInstance().init(app);
            ClientLoader loader = new ClientLoader();
            // The callback gets the manager, the loader, a fresh StabilityRecord, the start time,
            // the id 105000000 used throughout these tests and a default VivoConfigInfo.
            loader.load(app, new ClientLoadCallback(manager, loader, new StabilityRecord(), System.currentTimeMillis(),
                    app, "105000000", new VivoConfigInfo()), 1);
            // State 2 or above is what the init test later asserts, so setUp does not return
            // before init has come that far.
            waitFor(() -> SdkManager.getLoadedClient(manager) != null && StateDispatcher.getInstance().getState() >= 2);
        }
    }

    /**
     * Idles the main Looper and sleeps 10 ms between checks so work from background threads gets a
     * chance to land, and fails the test once 5 seconds of wall time pass; the last idle after
     * success runs anything the final step queued.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes each Intent it returns, so the first non-null one is saved
     * and later polls keep it.
     */
    private Intent waitForStartedActivity() {
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                started.set(next);
            }
            return started.get() != null;
        });
        return started.get();
    }

    @Test
    public void initLoadsTheBuiltInWebClientOnAPhoneWithoutTheVendorApp() {
        assertTrue(SdkManager.getLoadedClient(SdkManager.getInstance()) instanceof UnionSdkImpl);
        assertTrue(StateDispatcher.getInstance().getState() >= 2);
    }

    /** In a process that the config does not name, registering the missed-order handler does nothing. */
    @Test
    public void orderHandlerInAnotherProcessIsIgnored() {
        VivoConfigInfo configInfo = new VivoConfigInfo();
        configInfo.setPassPrivacy(SdkInitializer.getInstance().isEnabled());
        Map<String, String> config = new HashMap<>();
        configInfo.appendToMap(config);
        // Names a process other than the running one: the app package followed by :push.
        config.put("processName", app.getPackageName() + ":push");
        UnionSdkImpl client = new UnionSdkImpl();
        client.initSdk(app, "105000000", config, () -> { }, null);

        // Passes a null handler; the test passes as long as registering does not throw.
        client.registerOrderResultEventHandler(app, null);
    }

    @Test
    public void privacyAgreedLetsTheSdkGoOnline() {
        VivoUnionSDK.onPrivacyAgreed(app);
        // The test has no assertion of its own; it fails only if isEnabled stays false for 5
        // seconds.
        waitFor(() -> SdkInitializer.getInstance().isEnabled());
    }

    @Test
    public void closingTheLoginPageWithoutLoggingInCancelsTheLogin() {
        AtomicBoolean cancelled = new AtomicBoolean();
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                fail("no account is logged in");
            }

            @Override
            public void onVivoAccountLogout(int requestCode) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
                cancelled.set(true);
            }
        });
        VivoUnionSDK.login(activity);

        // The login page arrives as an Intent started from the game's Activity and is checked to
        // target PageHostActivity before it is run.
        Intent page = waitForStartedActivity();
        assertEquals(PageHostActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<PageHostActivity> controller = Robolectric.buildActivity(PageHostActivity.class, page).setup();
        // Tearing the page down with no login made must end in onVivoAccountLoginCancel.
        controller.pause().stop().destroy();

        assertTrue(cancelled.get());
    }

    @Test
    public void closingTheCashierPageEndsThePayUnpaid() {
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setAppId("105000000").setCpOrderNo("cp-1").setOrderAmount("600")
                .setProductName("gems").setProductDesc("60 gems").setVivoSignature("sig").build();
        AtomicReference<Integer> code = new AtomicReference<>();
        AtomicReference<OrderResultInfo> result = new AtomicReference<>();
        VivoUnionSDK.payV2(activity, payInfo, (resultCode, info) -> {
            code.set(resultCode);
            result.set(info);
        });

        Intent page = waitForStartedActivity();
        // The cashier page is built and then destroyed with no payment made.
        Robolectric.buildActivity(PageHostActivity.class, page).setup().pause().stop().destroy();

        // The callback must come back with code -1 and with the order's CP number and price echoed
        // from the pay info.
        assertEquals(Integer.valueOf(-1), code.get());
        assertEquals("cp-1", result.get().getCpOrderNumber());
        assertEquals("600", result.get().getProductPrice());
    }

    @Test
    public void realNameInfoFailsWhenTheAccountServerCannotBeReached() {
        VivoUnionSDK.onPrivacyAgreed(app);
        AtomicBoolean failed = new AtomicBoolean();
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                fail("the account server is not reachable");
            }

            @Override
            public void onGetRealNameInfoFailed() {
                failed.set(true);
            }
        });
        waitFor(failed::get);
    }

    @Test
    public void exitAsksThePlayerAndCancelGoesBackToTheGame() {
        AtomicBoolean cancelled = new AtomicBoolean();
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                cancelled.set(true);
            }

            @Override
            public void onExitConfirm() {
                fail("the player cancelled");
            }
        });
        // The exit dialog appears asynchronously, so the test waits for a showing dialog before
        // pressing its negative button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(cancelled.get());
    }

    @Test
    public void channelInfoIsEmptyForAnApkWithoutChannel() {
        AtomicReference<String> channel = new AtomicReference<>();
        // The wait ends on any non-null value, so a result with no channel in it still completes.
        VivoUnionSDK.getChannelInfo(channel::set);
        waitFor(() -> channel.get() != null);
        assertEquals("", channel.get());
    }

    @Test
    public void channelIsReadAgainAfterAReadThatFoundNone() throws Exception {
        ChannelInfoManager manager = ChannelInfoManager.getInstance();
        AtomicReference<String> first = new AtomicReference<>();
        // A first read against the app's own APK, which finds no channel.
        manager.readChannelInfo();
        manager.addCallback(first::set);
        waitFor(() -> first.get() != null);

        // Writes a temporary zip whose archive comment holds the channel expected below and whose
        // only entry is an empty classes.dex.
        File apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.setComment("vivo-1");
            zip.putNextEntry(new ZipEntry("classes.dex"));
        }
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        String sourceDir = info.sourceDir;
        // Pointing the app's sourceDir at the new file lets later reads see it; readChannelInfo is
        // called on each poll until the channel matches.
        info.sourceDir = apk.getPath();
        try {
            waitFor(() -> {
                manager.readChannelInfo();
                return "vivo-1".equals(manager.getChannelInfo());
            });
        } finally {
            // Restores sourceDir, clears the saved channel and re-inits the manager so later tests
            // start from the original state.
            info.sourceDir = sourceDir;
            ConfigReader.getInstance(app).saveChannelInfo("");
            manager.init(app);
        }
    }

    @Test
    public void missedOrderQueryFindsNothingWithoutTheOrderServer() {
        VivoUnionSDK.onPrivacyAgreed(app);
        AtomicReference<List<OrderResultInfo>> missed = new AtomicReference<>();
        VivoUnionSDK.registerMissOrderEventHandler(app, missed::set);
        // The query and the completion report run with no reachable order server, and after idling
        // the handler must never have been called.
        VivoUnionSDK.queryMissOrderResult("cp-1");
        VivoUnionSDK.reportOrderComplete(java.util.Collections.singletonList("t-1"), true);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(missed.get());
    }
}
