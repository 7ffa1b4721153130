/*
 * Sets the SDK up as if a vendor service app were installed and bindable, then tests login and
 * role reporting through the client that ClientPolicyImpl's createDegradeClient returns. The
 * costly part, which creates and initialises the client and waits until UnionSdkManager holds a
 * PluginConnection with a remote service, runs only on the first setUp and is kept in static
 * fields for every later test. The manufacturer, the package installs and the Activity are set
 * again before each test. A VendorService subclass records the last command it receives, so a test
 * can check what reached the service.
 */
package com.vivo.unionsdk.client.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vivo.plugin.VendorService;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.plugin.PluginConnection;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

// The SDK's jobs on a vivo phone with the vendor's service app (its stand-in) installed: the policy picks the client
// that talks to the vendor app, and it binds to the vendor service.
@RunWith(RobolectricTestRunner.class)
public class GameSdkClientTest {
    /**
     * Static and assigned only on the first setUp, so every later test reuses the same bound
     * client.
     */
    private static VendorService vendor;
    private static GameSdkClient client;
    /**
     * Holds the command key and JSON argument of the most recent doCommand call, joined by a
     * single space.
     */
    private static final AtomicReference<String> lastCommand = new AtomicReference<>();
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("vivo");
        // the vendor app, old enough (< 600) to answer through the callbacks registered on binding; the code reads its
        // package name under two hidden keys, which the placeholder decoder does not make equal
        installVendorApp(app, StringDecoder.decodeString(new byte[]{}, 182));
        installVendorApp(app, StringDecoder2.decodeString(new byte[]{}, 188));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the first test builds and connects the client; later ones go straight on to their
        // test body.
        if (client == null) {
            vendor = new VendorService() {
                @Override
                public void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion)
                        throws android.os.RemoteException {
                    lastCommand.set(commandKey + " " + jsonArg);
                    super.doCommand(commandKey, jsonArg, packageName, sdkVersion);
                }
            };
            // Makes a bind to this component name hand back the VendorService object, so the
            // connection talks to it in-process.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(
                    StringDecoder.decodeString(new byte[]{}, 174), StringDecoder.decodeString(new byte[]{}, 133)), vendor);
            // The cast requires createDegradeClient to return a GameSdkClient in this setup; any
            // other client type throws ClassCastException here.
            client = (GameSdkClient) new ClientPolicyImpl().createDegradeClient(app);
            VivoConfigInfo configInfo = new VivoConfigInfo();
            configInfo.setPassPrivacy(true);
            Map<String, String> config = new HashMap<>();
            configInfo.appendToMap(config);
            client.initSdk(app, "105000000", config, () -> { }, null);
            // Waits up to 50 rounds of 100 ms of Looper time, about 5 simulated seconds, for the
            // bind; the assert after the loop fails setUp if it never connects.
            for (int i = 0; i < 50 && !connected(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(connected());
        }
    }

    /**
     * Connected means the manager's loader is a PluginConnection that already holds the remote
     * service from the bind.
     */
    private static boolean connected() {
        return UnionSdkManager.getInstance().getLoader() instanceof PluginConnection
                && ((PluginConnection) UnionSdkManager.getInstance().getLoader()).getRemoteService() != null;
    }

    /**
     * Registers a package with the given name and version code 500 in the shadow package manager,
     * with an ApplicationInfo carrying the same name.
     */
    private static void installVendorApp(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 500;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void loginByTheVendorAppGivesItsPlayer() {
        AtomicReference<String> openId = new AtomicReference<>();
        client.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String playerOpenId, String authToken) {
                openId.set(playerOpenId);
            }

            @Override
            public void onVivoAccountLogout(int requestCode) {
                fail("no logout");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                fail("the vendor app signed the player in");
            }
        });
        client.login(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // VendorService.PLAYER_OPEN_ID comes from the service, so a match shows the login went
        // through it.
        assertEquals(VendorService.PLAYER_OPEN_ID, openId.get());
    }

    @Test
    public void roleReportReachesTheVendorApp() throws Exception {
        client.reportRoleInfo(new VivoRoleInfo("role-1", "12", "hero", "s1", "server one"));
        shadowOf(Looper.getMainLooper()).idle();

        // Splits at the first space only, since the JSON argument may contain spaces of its own.
        String[] sent = lastCommand.get().split(" ", 2);
        assertEquals(new RoleInfoReportCommand().getCommandKey(), Integer.parseInt(sent[0]));
        assertEquals("role-1", new JSONObject(sent[1]).getString("roleId"));
    }
}
