/*
 * Provides the shared client behaviour behind ISdkClient. initSdk parses the config map into
 * configInfo and checks that it runs on the main thread with a non-empty appId. It then starts the
 * context, channel, config and auth singletons and sets StateDispatcher to state 1. The task
 * handed to HookInstaller loads modules, sets state 2 and reports completion, and
 * registerLoginInfo later moves the state through 3 to 4. Payment, vibration and command methods
 * are left empty so a subclass can fill them, and the shared isOtherProcess flag lets subclasses
 * skip work outside the configured process.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigReader;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.auth.AuthSession;
import com.vivo.unionsdk.auth.SdkInitializer;
import com.vivo.unionsdk.login.state.StateDispatcher;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.call.handler.CallHandlerFactory;
import com.vivo.unionsdk.module.ModuleLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public abstract class BaseSdkClient implements ISdkClient {
    /**
     * Filled from the config map in initSdk. checkCurrentProcess may replace its app type, and
     * subclasses pass it on after the base init.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();
    /**
     * Only checkCurrentProcess sets this to true, when the current process name differs from the
     * expected one. initSdk and subclass overrides read it to return early.
     */
    public boolean isOtherProcess;

    @Override
    public void showCoolLight(int durationType) {

    }

    @Override
    public void gameVibrate(int vibrateCode) {

    }

    @Override
    public void cancelVibrate() {

    }

    @Override
    public void onCrash(Throwable throwable) {
        ExceptionReporter.getInstance().report(throwable, true);
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> configMap, SdkInitCallback initCallback,
                        InitCallback initStatusCallback) {
        // configInfo must be filled first, because the privacy flag and app type are read on the
        // next lines. SdkInitializer is configured before checkCurrentProcess runs, so it sees the
        // app type from the map even when that is still -1.
        configInfo.fromMap(configMap);
        configInfo.setInitCallback(initStatusCallback);
        SdkInitializer.getInstance().configure(configInfo.isPassPrivacy(), configInfo.getAppType());
        // Throws IllegalArgumentException off the main looper or with an empty appId. A
        // process-name mismatch only sets isOtherProcess, which the next check reads.
        checkCurrentProcess(context, appId, configInfo);
        if (isOtherProcess) {
            // 非配置的进程，不继续初始化
            return;
        }
        // Every step from here on runs only in the expected process.
        Wave.init();
        SdkContext.attach(context);
        ChannelInfoManager.getInstance().init(context);
        ConfigManager.getInstance().init(context);

        // Registers a config load whose callback stores a boolean in ConfigReader. ConfigManager
        // is initialized on the line above.
        updateVivoMobileState(context);
        AuthSession.getInstance().setClientId(appId);
        // State 1 marks base setup done. The task below raises it to 2, and registerLoginInfo
        // advances only from 2 or below.
        StateDispatcher.getInstance().setState(1);
        // get is called on configMap directly, so configMap must be non-null here.
        com.vivo.unionsdk.dynamic.client.hook.HookInstaller.install(
                context, configMap.get(StringDecoder2.decode(new byte[]{}, 241)),
                new SafetyTask() {
                    @Override
                    public void doTask() {
                        LOG.d(StringDecoder.decode(new byte[]{}, 26),
                                StringDecoder2.decode(new byte[]{}, 143));
                        ModuleLoader.loadModules(com.vivo.unionsdk.dynamic.client.internal.DynamicRuntime.getInstance(), configMap);
                        StateDispatcher.getInstance().setState(2);
                        // The caller is told of completion only here, after modules are loaded and
                        // the state is 2.
                        initCallback.onInitFinished();
                    }
                });
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        ChannelInfoManager.getInstance().addCallback(callback);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callBack) {

    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callBack) {

    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callBack) {

    }

    @Override
    public void doAuthentication(AuthenticCallback authenticCallback, Activity activity, String type) {
        AuthSession.getInstance().authenticate(authenticCallback, activity, type);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        SdkInitializer.getInstance().start(context);
    }

    @Override
    public String getVersion() {
        return StringDecoder.decode(new byte[]{}, 79);
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // Builds five extra parameters for the game-center jump. Two carry the caller's package
        // name and three carry fixed decoded values.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(StringDecoder.decode(new byte[]{}, 53),
                StringDecoder.decode(new byte[]{}, 175));
        String packageName = activity.getPackageName();
        hashMap.put(StringDecoder.decode(new byte[]{}, 80), packageName);
        String pkgName = activity.getPackageName();
        hashMap.put(StringDecoder2.decode(new byte[]{}, 224), pkgName);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 248),
                StringDecoder.decode(new byte[]{}, 231));
        hashMap.put(StringDecoder2.decode(new byte[]{}, 88),
                StringDecoder2.decode(new byte[]{}, 236));
        String packageName3 = activity.getPackageName();
        // The package name is also passed as its own argument, next to the decoded target
        // argument.
        JumpUtils.jumpToGameCenter(activity, StringDecoder2.decode(new byte[]{}, 208), packageName3, hashMap);
    }

    @Override
    public void sendCommand(Context context, String command, String param, VivoCallback callback) {
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void registerLoginInfo(Activity activity, String account, String uname, String token, String extraJsonInfo) {
        // Advances only when the state is 2 or lower, setting 3 and then 4 in one call. For
        // example, state 2 becomes 3 and then 4, and a second call finds 4 and changes nothing.
        if (StateDispatcher.getInstance().getState() <= 2) {
            StateDispatcher.getInstance().setState(3);
            StateDispatcher.getInstance().setState(4);
        }
    }

    @Override
    public void doCall(SdkCall command) {
        // The factory picks a handler for the command, and that handler receives this client
        // together with the command.
        CallHandlerFactory.create(command).handle(this, command);
    }

    /**
     * Throws IllegalArgumentException unless called on the context's main looper with a non-empty
     * clientId. The expected process defaults to the package name. For example, package
     * com.example.game running in process com.example.game:push sets isOtherProcess and returns
     * false.
     */
    private boolean checkCurrentProcess(Context context, String clientId, VivoConfigInfo pConfigInfo) {
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 43));
        }
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 207));
        }

        // 获取配置的进程名称，默认为game主进程
        String expectProcessName = pConfigInfo.getProcessName();
        if (TextUtils.isEmpty(expectProcessName)) {
            expectProcessName = context.getPackageName();
        }
        // An app type of -1 becomes 1. This runs before the process comparison, so it applies in
        // every process.
        if (pConfigInfo.getAppType() == -1) {
            pConfigInfo.setAppType(1);
        }
        String processName = Helpers.getCurrentProcessNameNew(context);
        String message = StringDecoder.decode(new byte[]{}, 197) + expectProcessName
                + StringDecoder.decode(new byte[]{}, 248) + processName;
        LOG.d(StringDecoder2.decode(new byte[]{}, 68), message);
        // The comparison is exact, so a process whose name adds a suffix to the package name
        // counts as another process.
        if (!expectProcessName.equals(processName)) {
            isOtherProcess = true;
            return false;
        }
        return true;
    }

    private void updateVivoMobileState(Context context) {
        // The chosen key is used both to look up the loaded config and to store the result in
        // ConfigReader.
        String configKey = Helpers.isVivoMobile()
                ? StringDecoder.decode(new byte[]{}, 253)
                : StringDecoder2.decode(new byte[]{}, 178);
        ConfigManager.getInstance().loadConfig(context.getPackageName(), new ConfigManager.ConfigCallback() {
            @Override
            public void onConfigLoaded() {
                String configValue = ConfigManager.getInstance().getConfigValue(configKey, "");
                // True only when the value is non-empty and contains either a fixed decoded marker
                // or the device product name. A missing key yields the default "" and so false.
                boolean isMatched = !TextUtils.isEmpty(configValue) && (configValue.contains(StringDecoder.decode(new byte[]{}, 4))
                        || configValue.contains(Device.getProductName()));
                ConfigReader.getInstance(context).putBoolean(configKey, isMatched);
            }
        });
    }
}
