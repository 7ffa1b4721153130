/*
 * Binds a PluginConnection to a recording VendorService through Robolectric's bind shadow, then
 * drops and restores the service by calling the bound ServiceConnection directly. A command sent
 * through the shared CommandClient while the service is down must reach doCommand exactly one
 * time, although a second disconnect and a reconnect follow. tearDown hands CommandClient back the
 * SDK's loader, since the test swaps in its own connection.
 */
package com.vivo.unionsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;

import com.vivo.plugin.VendorService;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import strings.decode.StringDecoder;

/** The connection to the vendor's service app, across the service going away and coming back. */
@RunWith(RobolectricTestRunner.class)
public class PluginConnectionTest {

    @After
    public void tearDown() {
        // the command client is shared: hand it back to the SDK's own connection
        CommandClient.getInstance().onInvokerChanged(UnionSdkManager.getInstance().getLoader());
    }

    /** A command queued while the service was away is sent once on reconnecting, not again on each later one. */
    @Test
    public void aQueuedCommandIsSentOnceAcrossReconnects() {
        Application app = RuntimeEnvironment.getApplication();
        RoleInfoReportCommand command = new RoleInfoReportCommand();
        AtomicInteger sent = new AtomicInteger();
        VendorService vendor = new VendorService() {
            @Override
            public void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion) {
                if (commandKey == command.getCommandKey()) {
                    sent.incrementAndGet();
                }
            }
        };
        ComponentName name = new ComponentName(StringDecoder.decodeString(new byte[]{}, 174),
                StringDecoder.decodeString(new byte[]{}, 133));
        shadowOf(app).setComponentNameAndServiceForBindService(name, vendor);
        PluginConnection connection = new PluginConnection(app, app.getPackageName(), 1, 500, result -> { });
        // Made CommandClient's invoker before connect, so the command sent later goes through this
        // connection.
        CommandClient.getInstance().onInvokerChanged(connection);
        connection.connect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Idling 200 ms of Looper time lets the bind complete so the shadow lists its
        // ServiceConnection; the first one listed is this connection's.
        ServiceConnection serviceConnection = shadowOf(app).getBoundServiceConnections().get(0);

        serviceConnection.onServiceDisconnected(name);
        // The command goes out while the connection counts as disconnected.
        CommandClient.getInstance().sendCommandToServer(app.getPackageName(), command);
        shadowOf(Looper.getMainLooper()).idle();
        // A second disconnect before the reconnect must not duplicate the held command; only then
        // does the service come back.
        serviceConnection.onServiceDisconnected(name);
        serviceConnection.onServiceConnected(name, vendor);

        assertEquals(1, sent.get());
    }
}
