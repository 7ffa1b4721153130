package com.config;

import android.text.TextUtils;

import com.nativebridge.NativeBridge;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.util.AppLog2;
import app.net.report.SdkManager;

import org.json.JSONException;
import org.json.JSONObject;


public final class RemoteConfig {

    private RemoteConfig() {
    }

    /**
     * Callback notified through {@link #notifyCallback()}.
     */
    public interface ReadyCallback {
        void onReady();
    }

    private static ReadyCallback callback;

    /**
     * Fetches the configuration associated with the provided key from native code.
     *
     * @param key the key used to retrieve the configuration
     * @return the configuration value, or an empty string if it is unavailable
     */
    public static String fetchConfig(String key) {
        String logMessage = StringDecoder.decodeString(new byte[]{}, 23) + key;
        AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 10), logMessage);
        String configuration = "";

        configuration = hZRytL(key);
        if (SdkManager.getSharedInstance().logEnabled()) {
            logMessage = StringDecoder2.decode(new byte[]{}, 103) + key + StringDecoder2.decode(new byte[]{}, 78) + configuration;
            AppLog2.logInfo(StringDecoder2.decode(new byte[]{}, 153), logMessage);
        }
        if (configuration == null) {
            configuration = "";
        }
        return configuration;
    }

    /**
     * Fetches the configuration stored under a fixed key.
     *
     * @return the native configuration value for that key
     */
    public static String fetchPresetConfig() {
        return fetchConfig(StringDecoder.decodeString(new byte[]{}, 104));
    }

    /**
     * Retrieves a specific configuration value associated with the provided key.
     *
     * @param key the key used to retrieve the configuration value
     * @return the configuration value as a string, or an empty string if not found
     */
    public static String getConfigValue(String key) {
        String skey = "";
        String configuration = fetchConfig(StringDecoder2.decode(new byte[]{}, 113));
        if (!TextUtils.isEmpty(configuration)) {
            try {
                JSONObject jsonObject = new JSONObject(configuration);
                if (jsonObject.has(key)) {
                    skey = String.valueOf(jsonObject.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String logMessage = StringDecoder.decodeString(new byte[]{}, 165) + key + StringDecoder2.decode(new byte[]{}, 65) + skey;
        AppLog2.logInfo(StringDecoder.decodeString(new byte[]{}, 79), logMessage);
        return skey;
    }

    /**
     * Sets the callback invoked by {@link #notifyCallback()}.
     *
     * @param readyCallback the callback to invoke
     */
    public static void setCallback(ReadyCallback readyCallback) {
        callback = readyCallback;
    }

    /**
     * Notifies the registered callback, if any.
     */
    public static void notifyCallback() {
        if (callback != null) {
            callback.onReady();
        }
    }

    public static native String hZRytL(String key);

    /**
     * Initializes the native bridge.
     */
    public static void initBridge() {
        NativeBridge.init();
    }
}
