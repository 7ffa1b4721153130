/*
 * Runs plugin authentication through one shared session object. authenticate stores the callback,
 * activity and app key, looks up plugin page info for the host package and fills the shared
 * parameter map. It then either binds a PluginConnection and waits for onConnectResult to run
 * PluginAuthFlow, or runs PluginAuthFlow at once when no connection is made. onVerifyOk and
 * onAuthFailed pass the result to the callback, report an event and reset the session. sendCommand
 * and checkApkAbility go over AIDL when a remote service is bound, and otherwise go through
 * CommandClient.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginAuthFlow;
import com.vivo.sdkplugin.data.PageInfo;
import com.vivo.sdkplugin.data.Registry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.plugin.Launcher;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import strings.decode.SecondaryStringDecoder;
import strings.decode.StringDecoder;

public class AuthSession implements Launcher.Listener {

    private Activity activity;
    private AuthenticCallback callback;
    private PluginConnection pluginLoader;
    private String appKey;
    private String clientId;
    private String pluginKeyUrl;
    private String pluginPackage;
    /**
     * Re-entry guard. It is cleared by a delayed task after one second, not when authentication
     * finishes, so a second call within that second is dropped even if the first one has already
     * completed.
     */
    private boolean authenticating = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that first creates the singleton,
     * and that thread must have a Looper.
     */
    private Handler mainHandler = new Handler();
    /**
     * getParams returns this live map rather than a copy, and each authenticate overwrites its
     * three entries.
     */
    private HashMap<String, String> paramMap = new HashMap<String, String>();

    private AuthSession() {
    }

    public static AuthSession getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns null both when no connection exists and when the connection has no service yet.
     */
    private ExecuteServiceAIDL getRemoteService() {
        if (pluginLoader != null && pluginLoader.getRemoteService() != null) {
            return pluginLoader.getRemoteService();
        }
        return null;
    }

    private void putParams() {
        // clientId comes from setClientId. If that was not called before authenticate, a null
        // value is stored, which HashMap allows.
        paramMap.put(StringDecoder.decodeString(new byte[]{}, 83), clientId);
        paramMap.put(StringDecoder.decodeString(new byte[]{}, 168), pluginKeyUrl);
        paramMap.put(StringDecoder.decodeString(new byte[]{}, 9), pluginPackage);
    }

    /**
     * Only activity, connection and callback are cleared. appKey, clientId, plugin info and the
     * parameter map carry over to the next authenticate.
     */
    private void reset() {
        activity = null;
        pluginLoader = null;
        callback = null;
        UnionSdkManager.getInstance().clearPluginCallback();
        UnionSdkManager.getInstance().clearPluginPayCallback();
    }

    @Override
    public void onConnectResult(int result) {
        // 验证失败
        if (result != 0) {
            pluginLoader = null;
        }
        PluginAuthFlow.create(callback, activity, appKey, clientId, pluginKeyUrl, pluginPackage).execute();
    }

    public void onAuthFailed(int errorId) {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 68), StringDecoder.decodeString(new byte[]{}, 149) + errorId);
        // After reset the callback is null, so a second result reported after reset reaches no
        // callback.
        if (callback != null) {
            callback.verifyFailed(errorId);
        }
        StatReporter.reportEvent(activity, SecondaryStringDecoder.decodeString(new byte[]{}, 194), String.valueOf(errorId));
        reset();
    }

    public void onVerifyOk() {
        LOG.d(SecondaryStringDecoder.decodeString(new byte[]{}, 152), StringDecoder.decodeString(new byte[]{}, 173));
        if (callback != null) {
            callback.verifyOk();
        }
        StatReporter.reportEvent(activity, StringDecoder.decodeString(new byte[]{}, 67));
        reset();
    }

    private boolean checkAbilityRemote(String packageName) {
        if (getRemoteService() != null) {
            try {
                return getRemoteService().checkApkAbility(packageName, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void sendViaRemote(String packageName, BaseCommand cmd) {
        try {
            if (getRemoteService() != null) {
                getRemoteService().doCommand(cmd.getCommandKey(), cmd.getJsonArg(), packageName, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder.decodeString(new byte[]{}, 146), SecondaryStringDecoder.decodeString(new byte[]{}, 215), e);
        }
    }

    public boolean isRemoteAvailable() {
        return DynamicClientInfo.getInstance().isAvailable();
    }

    private void loadPluginInfo(String callPkg) {
        PageInfo pageInfo = Registry.getInstance().findPage(callPkg);
        // If no page matches, pluginKeyUrl and pluginPackage keep their earlier values, or stay
        // null on the first call.
        if (pageInfo != null) {
            pluginKeyUrl = pageInfo.getDisplayName();
            pluginPackage = pageInfo.getPackageName();
        }
    }

    private void bindRemote(Context context) {
        // When this branch is taken, authenticate does not run the flow itself; onConnectResult
        // does it once the connection reports back.
        if (isRemoteAvailable()) {
            int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decodeString(new byte[]{}, 122));
            pluginLoader = new PluginConnection(context, SecondaryStringDecoder.decodeString(new byte[]{}, 179), 1, versionCode, this);
            pluginLoader.start();
            CommandClient.getInstance().init(context);
        } else {
            pluginLoader = null;
        }
    }

    /**
     * 插件鉴权
     *
     * @param callback   鉴权结果回调
     * @param activity   Activity
     * @param appKey     appKey
     */
    public void authenticate(AuthenticCallback callback, Activity activity, String appKey) {
        // A dropped call never invokes its callback.
        if (authenticating) {
            return;
        }
        LOG.d(StringDecoder.decodeString(new byte[]{}, 8), SecondaryStringDecoder.decodeString(new byte[]{}, 132) + activity.getPackageName());

        // 防止重复调用，1秒后复位
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authenticating = false;
            }
        }, 1000);
        authenticating = true;
        this.callback = callback;
        this.activity = activity;
        this.appKey = appKey;

        // The lookup uses the host app's own package name.
        loadPluginInfo(this.activity.getPackageName());
        putParams();

        StatReporter.reportEvent(this.activity, StringDecoder.decodeString(new byte[]{}, 4));
        bindRemote(activity);
        // A null connection means the remote side was unavailable, so the flow runs here directly.
        if (pluginLoader == null) {
            PluginAuthFlow.create(callback, activity, appKey, clientId, pluginKeyUrl, pluginPackage).execute();
        }
    }

    /**
     * 发送命令：远程可用且已连接时经AIDL发送，否则经CommandClient发送
     */
    public void sendCommand(String pkgName, BaseCommand baseCommand) {
        // Both checks are needed: the remote may be available while no service is bound yet, or
        // the connection may have been dropped after a failed connect.
        if (isRemoteAvailable() && getRemoteService() != null) {
            sendViaRemote(pkgName, baseCommand);
        } else {
            CommandClient.getInstance().sendCommandToServer(pkgName, baseCommand);
        }
    }

    /**
     * 检查包的能力：远程可用且已连接时经AIDL检查，否则经CommandClient检查
     */
    public boolean checkApkAbility(String pkgName) {
        if (isRemoteAvailable() && getRemoteService() != null) {
            return checkAbilityRemote(pkgName);
        } else {
            return CommandClient.getInstance().checkApkAbility(pkgName);
        }
    }

    public Map<String, String> getParams() {
        return paramMap;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public static class Holder {
        public static AuthSession INSTANCE = new AuthSession();
    }

}
