/*
 * Runs the SDK start-up sequence on a shared singleton. start sends a statistics event whose
 * content depends on whether AuthConfig accepts the current channel, and calls
 * UnionSdkManager.initSdk when it does not. It then calls init, which starts an asynchronous
 * config load that records whether this device matches a product list. init also decides from
 * config values whether to run AutoUpdater. The enabled, sourceType and channel fields are mutable
 * state read by start, and configure or setSourceType affect start only when called before it.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigReader;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.update.check.AutoUpdater;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

/**
 * SDK 初始化器
 * <p>
 * 负责处理 SDK 的初始化流程，包括配置更新、鉴权检查、统计上报等。
 * 采用单例模式，通过内部类实现线程安全的延迟初始化。
 * </p>
 */
public class SdkInitializer {

    /**
     * True by default, forced true by start and changed by configure; while true, setSourceType
     * makes no change.
     */
    private boolean enabled = true;

    /**
     * Sent only in the report for an unauthorized channel.
     */
    private int sourceType = 1;

    /**
     * Passed to checkAuth and to the unauthorized report.
     */
    private int channel = 1;

    public static class InstanceHolder {
        public static final SdkInitializer INSTANCE = new SdkInitializer();
    }

    public static SdkInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** 注册产品配置检测（检查当前设备产品名是否在配置列表中） */
    private void registerProductCheck(Context context) {
        boolean isVivo = Helpers.isVivoMobile();
        // The same key is used both to read the product list and to store the match result.
        final String key = isVivo ? StringDecoder.decodeString(new byte[] {}, 199)
                : StringDecoder2.decode(new byte[] {}, 118);

        ConfigManager.getInstance().loadConfig(context.getPackageName(), new ConfigManager.ConfigCallback() {
            @Override
            public void onConfigLoaded() {
                String productNames = ConfigManager.getInstance().getConfigValue(key, "");
                final String tag = StringDecoder.decodeString(new byte[] {}, 148);
                // Matching uses substring containment, so a device product name that appears
                // inside any longer listed name also counts as a match.
                boolean isTargetDevice = !TextUtils.isEmpty(productNames)
                        && (productNames.contains(tag) || productNames.contains(Device.getProductName()));
                // Written inside the callback, so the flag exists only after the config load
                // completes.
                ConfigReader.getInstance(context).putBoolean(key, isTargetDevice);
            }
        });
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * 配置 SDK 参数
     * 
     * @param enabled 是否启用 SDK
     * @param channel 频道标识
     */
    public void configure(boolean enabled, int channel) {
        this.enabled = enabled;
        // Only this method writes channel, so once it is set to -1 it stays there: configure(true,
        // -1) then configure(true, 5) leaves channel at -1.
        if (this.channel != -1) {
            this.channel = channel;
        }
    }

    /** 初始化 SDK 核心功能（检查产品配置并执行更新检查） */
    public void init(Context appContext) {
        // A null context is logged and no config or update work starts.
        if (appContext == null) {
            LOG.e(StringDecoder2.decode(new byte[] {}, 38),
                    StringDecoder.decodeString(new byte[] {}, 251));
            return;
        }

        // The product check runs asynchronously and is not awaited before the update decision
        // below.
        registerProductCheck(appContext);

        final String updateKey = StringDecoder2.decode(new byte[] {}, 226);
        final String defaultValue = StringDecoder2.decode(new byte[] {}, 194);
        final String switchValue = ConfigManager.getInstance().getConfigValue(updateKey, defaultValue);
        // Updates are on only when the config value equals one specific decoded string.
        boolean updateEnabled = TextUtils.equals(switchValue, StringDecoder2.decode(new byte[] {}, 1));

        final String sdkMinKey = StringDecoder.decodeString(new byte[] {}, 96);
        // 23 is both the config default and the second argument to stringToInt.
        String defaultSdk = String.valueOf(23);
        int sdkMinVersion = Helpers.stringToInt(
                ConfigManager.getInstance().getConfigValue(sdkMinKey, defaultSdk),
                23);

        boolean shouldCheckUpdate = Helpers.isThirdApp() && updateEnabled
                && Build.VERSION.SDK_INT >= sdkMinVersion;
        if (shouldCheckUpdate && !Helpers.isVivoMobile()) {
            AutoUpdater.checkUpdate(appContext);
        }
        boolean isVivo = Helpers.isVivoMobile();
        final String logMsg = StringDecoder2.decode(new byte[] {}, 194) + isVivo;
        LOG.d(StringDecoder.decodeString(new byte[] {}, 213), logMsg);
    }

    /**
     * 启动 SDK（完整的启动流程）
     * <p>
     * 包括：鉴权检查 → 统计上报 → SDK 初始化（如未鉴权）→ 调试日志 → 核心初始化
     * </p>
     * 
     * @param context 上下文
     */
    public void start(Context context) {
        // Forced true whatever configure set, so any setSourceType call after start changes
        // nothing.
        enabled = true;
        Context appContext = context.getApplicationContext();

        // 如果当前渠道已鉴权，上报统计
        if (AuthConfig.getInstance().checkAuth(context, channel)) {
            HashMap<String, String> params = new HashMap<String, String>();
            String token = String.valueOf(System.currentTimeMillis());
            params.put(StringDecoder.decodeString(new byte[] {}, 2), token);
            String eventId = StringDecoder2.decode(new byte[] {}, 9);
            params.put(StringDecoder.decodeString(new byte[] {}, 201), eventId);
            String authCode = StringDecoder2.decode(new byte[] {}, 55);
            params.put(StringDecoder.decodeString(new byte[] {}, 135), authCode);
            StatReporter.reportWithDetails(params, appContext, 1, appContext.getPackageName(), null);
        } else {
            // 未鉴权，上报统计（附带来源类型）
            HashMap<String, String> params = new HashMap<String, String>();
            String eventType = StringDecoder2.decode(new byte[] {}, 104);
            params.put(StringDecoder.decodeString(new byte[] {}, 188), eventType);
            String source = String.valueOf(sourceType);
            params.put(StringDecoder.decodeString(new byte[] {}, 120), source);
            StatReporter.reportWithDetails(params, context, channel, context.getPackageName(), null);
        }

        // 如果未鉴权，执行 SDK 初始化
        if (!AuthConfig.getInstance().checkAuth(context, channel)) {
            UnionSdkManager.getInstance().initSdk();
        }

        // 输出调试日志
        final String tag = StringDecoder2.decode(new byte[] {}, 114);
        final String msg = StringDecoder2.decode(new byte[] {}, 240);
        LOG.d(tag, msg);
        // 执行核心初始化（检查产品配置并执行更新检查）
        init(appContext);
    }

    public void setSourceType(int sourceType) {
        // Returns without change while enabled is true, so a new source type is kept only after
        // configure(false, ...).
        if (enabled) {
            return;
        }
        this.sourceType = sourceType;
    }
}
