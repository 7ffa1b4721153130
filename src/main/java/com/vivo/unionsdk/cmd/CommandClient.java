/*
 * Singleton that sends BaseCommands to the vendor app and dispatches the commands that app sends
 * back. init must run first: it stores the application context and registers the two reply
 * handlers by command id. Sending uses the remote service of the PluginConnection last set by
 * onInvokerChanged. If that service is absent or the call fails, the command goes to the
 * connection's sendCommand; with no connection, it is logged and dropped. Incoming commands are
 * matched by id and run on the UI thread.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.command.PayCallback;
import com.vivo.sdkplugin.command.ResultCallback;
import com.vivo.unionsdk.plugin.Launcher;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

// Sends commands to the vendor app over the current connection and hands its answers to the registered Callbacks.
public class CommandClient {
    private static final CommandClient INSTANCE = new CommandClient();
    private final SparseArray<Callback> callbacks = new SparseArray<>();
    private Context context;
    private Launcher invoker;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        register(new ResultCallback());
        register(new PayCallback());
    }

    private void register(Callback callback) {
        // A later callback with the same command id replaces the earlier one.
        callbacks.put(callback.getCommandId(), callback);
    }

    public void onInvokerChanged(Launcher launcher) {
        this.invoker = launcher;
    }

    private ExecuteServiceAIDL remote() {
        // Any launcher other than a PluginConnection, or no launcher, gives no remote service.
        return invoker instanceof PluginConnection ? ((PluginConnection) invoker).getRemoteService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        ExecuteServiceAIDL remote = remote();
        if (remote != null) {
            try {
                remote.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
                return;
            } catch (RemoteException e) {
                LOG.e("CommandClient", "send failed: " + command, e);
            }
        }
        // Reached both when there was no remote service and after a RemoteException, so both cases
        // take the same fallback.
        if (invoker instanceof PluginConnection) {
            // not connected: keep the command and connect again
            ((PluginConnection) invoker).sendCommand(command);
        } else {
            LOG.w("CommandClient", "no vendor connection, dropped " + command);
        }
    }

    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL remote = remote();
        // With no connected service, every ability reads as unsupported.
        if (remote == null) {
            return false;
        }
        try {
            return remote.checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    public void onReceiveServerCommand(final int commandId, final String json, final boolean origin) {
        final Callback callback = callbacks.get(commandId);
        // Ids with no registered callback are logged and ignored.
        if (callback == null) {
            LOG.w("CommandClient", "no handler for command " + commandId);
            return;
        }
        // setParams and doExec run together in one UI-thread task. Two quick commands with one id
        // therefore each set their own params and use them in turn on the shared callback.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.setParams(json);
                callback.doExec(context, origin);
            }
        });
    }
}
