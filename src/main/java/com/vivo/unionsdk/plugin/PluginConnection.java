/*
 * Binds this app to a remote AIDL execution service, registers callbacks with it, and passes the
 * service's results to UnionSdkManager. connect() may first launch a service activity, then binds
 * after 100 ms. A failed bind goes through bindWithRetry, which tries at most three times before
 * reporting code 3 to the listener. serviceConnection picks the registration protocol from
 * serviceVersion. After a disconnection flagged by needReconnect, it replays login state and any
 * pending command instead of reporting a first connection. The binder stubs receive remote calls
 * and, except for clientStub, post their work to mainHandler.
 */
package com.vivo.unionsdk.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.data.PageInfo;
import com.vivo.sdkplugin.data.Registry;
import com.vivo.unionsdk.auth.UnionSdkManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class PluginConnection extends Launcher {
    /**
     * Null until onServiceConnected converts the binder, and set back to null on disconnection, so
     * callers of getRemoteService must allow for null.
     */
    private ExecuteServiceAIDL remoteService;

    /**
     * Built on the context's main looper, so the delayed bind in connect and the work posted by
     * the legacy callbacks run on the main thread rather than a binder thread.
     */
    private Handler mainHandler;

    /**
     * Counts bind attempts in the current retry run; reset to 0 after a successful bind or after
     * giving up at 3.
     */
    private int reconnectCount;

    /**
     * Set after the service activity starts, so later retries in the same run do not start it
     * again; cleared when the run ends either way.
     */
    private boolean activityLaunched = false;

    private int serviceVersion = 0;

    /**
     * Set only by onServiceDisconnected; while true, the next onServiceConnected restores
     * server-side state instead of reporting a fresh connection.
     */
    private boolean needReconnect = false;

    /**
     * Holds at most one command; calling sendCommand twice before a reconnection keeps only the
     * second.
     */
    private BaseCommand pendingCommand = null;

    public PluginConnection(Context context, String packageName, int appType, int serviceVersion, Listener listener) {
        super(context, packageName, appType, listener);

        this.serviceVersion = serviceVersion;

        this.mainHandler = new Handler(context.getMainLooper());
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the raw binder into an ExecuteServiceAIDL proxy; every registration below goes
            // through this object.
            remoteService = ExecuteServiceAIDL.Stub.asInterface(service);

            try {
                // Services below version 600 receive three separate callback binders plus the
                // current screen orientation. Newer ones receive the single IClient stub, through
                // which all command results return, and a fresh Binder token through
                // registerProcessDeath.
                if (isVersionBefore600()) {
                    remoteService.registerCallBack(context.getPackageName(), accountCallback, payCallback,
                            context.getResources().getConfiguration().orientation, singlePayCallback);
                } else {
                    remoteService.registerClient(clientStub, context.getPackageName(), packageName, appType,
                            4771);
                    remoteService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                // A failed registration leaves the connection unusable, so binding is retried and
                // the method returns early, without notifying the listener or clearing
                // needReconnect.
                String logStr = StringDecoder.decodeString(new byte[]{},
                        237)
                        + activityLaunched + StringDecoder2.decodeString(new byte[]{},
                        142) + reconnectCount;
                LOG.e(StringDecoder2.decodeString(new byte[]{}, 112),
                        logStr);
                bindWithRetry();
                e.printStackTrace();
                return;
            }

            String logStr = StringDecoder2.decodeString(new byte[]{},
                    122) + needReconnect;
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 194),
                    logStr);

            // A first connection reports 0 to the listener. A reconnection instead rebuilds server
            // state in a fixed order: reconnect notice, then restored login, then the pending
            // command.
            if (!needReconnect) {
                listener.onConnectResult(0);
            } else {
                // 重新连上客户端服务
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        new ClientReconnectRemoteCommand());

                PageInfo pageInfo = Registry.getInstance().findPage(context.getPackageName());
                // Restores the login stored under this package name. For a sub-account, the
                // parent's page is attached when the Registry has it; the restore is still sent
                // when it does not.
                if (pageInfo != null) {
                    // 恢复登录状态
                    String logStr2 = StringDecoder.decodeString(new byte[]{},
                            116) + pageInfo.getAccountId();
                    LOG.d(StringDecoder2.decodeString(new byte[]{}, 165), logStr2);
                    RestoreLoginStateCommand restoreCommand = new RestoreLoginStateCommand();
                    restoreCommand.setCommandPrams(pageInfo);
                    if (pageInfo.isSubAccount()) {
                        PageInfo parentPageInfo = Registry.getInstance().getPage(pageInfo.getParentAccountId());
                        if (parentPageInfo != null) {
                            String logStr3 = StringDecoder2.decodeString(new byte[]{},
                                    22) + parentPageInfo.getAccountId();
                            LOG.d(StringDecoder.decodeString(new byte[]{},
                                    177), logStr3);
                            restoreCommand.addParentParam(parentPageInfo);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCommand);
                }

                // 继续发送上一次未发送成功的请求
                if (pendingCommand != null) {
                    // The field is cleared before sending, so the command is replayed only once
                    // even if another reconnection follows.
                    BaseCommand command = pendingCommand;
                    pendingCommand = null;
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
            // Cleared on both branches, so a later connection without a disconnection in between
            // is treated as a first connect.
            needReconnect = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            String logStr = StringDecoder2.decodeString(new byte[]{},
                    61) + name;
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 74),
                    logStr);
            remoteService = null;
            // Marks that the next successful connection must replay login state and any pending
            // command.
            needReconnect = true;
            UnionSdkManager.getInstance().onRemoteDisconnected();
        }
    };

    private IClient clientStub = new IClient.Stub() {
        @Override
        public void doCommandCallback(int commandId, String commandJsonStr) throws RemoteException {
            // Results from services at version 600 or above arrive here and go straight to
            // CommandClient on the calling binder thread, without posting to mainHandler.
            CommandClient.getInstance().onReceiveServerCommand(commandId, commandJsonStr, true);
        }
    };

    private IAccountCallBack accountCallback = new IAccountCallBack.Stub() {

        @Override
        public void loginResult(String token, String openId, String username) throws RemoteException {
            LOG.i(StringDecoder.decodeString(new byte[]{},
                    104), StringDecoder2.decodeString(new byte[]{},
                    65));
            // The remote login fields are packed into a PageInfo. Registration and login are
            // posted together, so the Registry holds the page before UnionSdkManager.login runs.
            final PageInfo pageInfo = new PageInfo();
            pageInfo.setToken(token);
            pageInfo.setOpenId(openId);
            pageInfo.setUserName(username);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    Registry.getInstance().register(context.getPackageName(), pageInfo, null);
                    UnionSdkManager.getInstance().login(pageInfo);
                }
            });
        }

        @Override
        public void loginCancel() throws RemoteException {
            LOG.i(StringDecoder2.decodeString(new byte[]{},
                    94), StringDecoder.decodeString(new byte[]{},
                    186));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A cancelled login is reported through onLoginResult with a fixed code string
                    // rather than a separate cancel call.
                    UnionSdkManager.getInstance().onLoginResult(StringDecoder2.decodeString(new byte[]{},
                                    209));
                }
            });
        }

        @Override
        public void updateCancel() throws RemoteException {
            LOG.i(StringDecoder.decodeString(new byte[]{},
                    236), StringDecoder.decodeString(new byte[]{},
                    171));
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // A cancelled update is reported through the same onLoginResult path as a
                    // cancelled login, with its own fixed code string.
                    UnionSdkManager.getInstance().onLoginResult(StringDecoder.decodeString(new byte[]{},
                                    21));
                }
            });
        }
    };

    private IPayAndRechargeCallBack payCallback = new IPayAndRechargeCallBack.Stub() {

        @Override
        public void payResult(final String transNo, final boolean success, final String message, final String token,
                              final String openid) throws RemoteException {
            String logStr =
                    StringDecoder.decodeString(new byte[]{}, 68) + transNo + StringDecoder2.decodeString(new byte[]{},
                    187) + message;
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 124),
                    logStr);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Success goes to onOrderResult. A failure whose message equals one fixed
                    // string goes to onOrderFailed. Any other failure passes its message as the
                    // code, so success=false with message "x" calls onOrderResultWithCode(info,
                    // "x", false).
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().onOrderResult(info, false);
                    } else {
                        if (StringDecoder2.decodeString(new byte[]{},
                                192).equals(message)) {
                            UnionSdkManager.getInstance().onOrderFailed(info, false, false);
                        } else {
                            UnionSdkManager.getInstance().onOrderResultWithCode(info, message, false);
                        }
                    }
                }
            });
        }

        @Override
        public void rechargeResult(final String transNo, final boolean success, final String message, final
        String token, final String openid) throws RemoteException {
            String logStr =
                    StringDecoder2.decodeString(new byte[]{},
                            26) + message;
            LOG.i(StringDecoder2.decodeString(new byte[]{}, 104),
                    logStr);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (success) {
                        // Recharge results carry no order info, so all three outcomes pass null
                        // where payResult passes the built OrderResultInfo.
                        UnionSdkManager.getInstance().onOrderResult((OrderResultInfo) null, false);
                    } else {
                        if (StringDecoder.decodeString(new byte[]{},
                                178).equals(message)) {
                            UnionSdkManager.getInstance().onOrderFailed(null, false, false);
                        } else {
                            UnionSdkManager.getInstance().onOrderResultWithCode(null, message, false);
                        }
                    }
                }
            });
        }
    };

    private ISinglePayCallBack singlePayCallback = new ISinglePayCallBack.Stub() {

        @Override
        public void payResult(final String transNo, final boolean success, final String message,
                              final String token, final String openid) throws RemoteException {
            String logStr =
                    StringDecoder.decodeString(new byte[]{},
                            216) + transNo + StringDecoder2.decodeString(new byte[]{},
                            20) + message;
            LOG.i(StringDecoder.decodeString(new byte[]{}, 137),
                    logStr);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Same outcome mapping as payCallback's payResult, for the single-pay
                    // interface that is registered only with services below version 600.
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().onOrderResult(info, false);
                    } else {
                        if (StringDecoder2.decodeString(new byte[]{},
                                19).equals(message)) {
                            UnionSdkManager.getInstance().onOrderFailed(info, false, false);
                        } else {
                            UnionSdkManager.getInstance().onOrderResultWithCode(info, message, false);
                        }
                    }
                }
            });
        }
    };

    /**
     * 尝试连接远程AIDL服务
     */
    private boolean bindRemoteService() {
        // The intent names both the package and the exact component. bindService returning true
        // only means the bind was requested; the connection itself arrives later in
        // serviceConnection.
        Intent intent = new Intent(StringDecoder.decodeString(new byte[]{},
                45));
        intent.setPackage(StringDecoder2.decodeString(new byte[]{},
                169));
        ComponentName componentName = new ComponentName(StringDecoder.decodeString(new byte[]{},
                174), StringDecoder.decodeString(new byte[]{},
                133));
        intent.setComponent(componentName);

        return context.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * 打开服务页面
     */
    private void startServiceActivity() {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context. If the
            // launch fails, it is only logged, and activityLaunched stays false so the next retry
            // tries again.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder2.decodeString(new byte[]{},
                    149), StringDecoder.decodeString(new byte[]{},
                    54)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            activityLaunched = true;
        } catch (Exception e) {
            LOG.e(StringDecoder.decodeString(new byte[]{},
                    144),
                    StringDecoder.decodeString(new byte[]{},
                            206));
        }
    }

    /**
     * 重联远程AIDL服务
     */
    private void bindWithRetry() {
        // Trace from a count of 0: failures raise it to 1 and then 2, and each time the method
        // recurses. A third failure reaches 3, resets the state and reports 3. A success at any
        // step resets the count to 0.
        if (!activityLaunched) {
            startServiceActivity();
        }
        reconnectCount += 1;
        if (bindRemoteService()) {
            // 绑定成功
            activityLaunched = false;
            reconnectCount = 0;
            return;
        }

        // 绑定失败
        if (reconnectCount < 3) {
            // 重绑
            bindWithRetry();
        } else {
            // 超过重联次数，彻底放弃
            activityLaunched = false;
            reconnectCount = 0;
            if (listener != null) {
                listener.onConnectResult(3);
            }
        }
    }

    /**
     * The version passed to the constructor decides the protocol, for example 599 gives true and
     * 600 gives false.
     */
    public boolean isVersionBefore600() {
        return serviceVersion < 600;
    }

    /**
     * The same strict comparison against 620, so 620 itself gives false.
     */
    public boolean isVersionBefore620() {
        return serviceVersion < 620;
    }

    @Override
    public void connect() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // On devices that Helpers does not recognise, the service activity is launched before
        // binding; otherwise it is launched only if a bind fails.
        if (!Helpers.isVivoMobile()) {
            startServiceActivity();
        }
        // The first bind runs 100 ms later on the main thread. A failure while the count is below
        // 3 enters the retry loop.
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                boolean bindSuccess = bindRemoteService();
                String logStr = StringDecoder2.decodeString(new byte[]{},
                        213) + serviceVersion + StringDecoder2.decodeString(new byte[]{},
                        28) + bindSuccess;
                LOG.i(StringDecoder.decodeString(new byte[]{}, 103),
                        logStr);
                if (!bindSuccess && reconnectCount < 3) {
                    bindWithRetry();
                }
            }
        }, 100);
    }

    public int getServiceVersion() {
        return serviceVersion;
    }

    public ExecuteServiceAIDL getRemoteService() {
        return remoteService;
    }

    /**
     * Stores the command and rebinds. The command is sent only by the reconnect branch of
     * onServiceConnected, which needs a disconnection to have set needReconnect first.
     */
    public void sendCommand(BaseCommand command) {
        String logStr = StringDecoder2.decodeString(new byte[]{},
                174) + command;
        LOG.i(StringDecoder2.decodeString(new byte[]{}, 88),
                logStr);
        pendingCommand = command;
        bindWithRetry();
    }

    public void registerClient(int appType) {
        try {
            // appType is updated before the call, so the stored value changes even if registration
            // fails. Any exception is logged and not rethrown, including the one raised when
            // remoteService is still null.
            this.appType = appType;
            remoteService.registerClient(clientStub, context.getPackageName(), packageName, this.appType,
                    4771);
        } catch (Exception e) {
            String logStr = StringDecoder2.decodeString(new byte[]{},
                    100) + e;
            LOG.e(StringDecoder.decodeString(new byte[]{},
                    156), logStr);
        }
    }

}
