/*
 * A single shared instance holds one Config map and one NetworkSettings object for the whole
 * process. The context is never stored here: each getContext call asks SdkManager's shared
 * instance, so it returns whatever that manager holds at the time.
 */
package app.core.ads.client.base.runtime;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import app.core.ads.client.base.runtime.networkType.NetworkSettings;
import app.net.report.SdkManager;

/**
 * Runtime of the ad helpers: the app's context, an int config store and the network settings.
 */
public class AdRuntime {
    public static final AdRuntime INSTANCE = new AdRuntime();

    public final Config config = new Config();
    public final NetworkSettings settings = new NetworkSettings();

    public static AdRuntime getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return SdkManager.getSharedInstance().getContext();
    }

    public Config getConfig() {
        return config;
    }

    public NetworkSettings getSettings() {
        return settings;
    }

    /**
     * Keeps int values by string key in a ConcurrentHashMap, so threads can put and read without
     * extra locking; a later putInt on the same key replaces the earlier value.
     */
    public static class Config {
        public final ConcurrentHashMap<String, Integer> values = new ConcurrentHashMap<>();

        public void putInt(String key, int value) {
            values.put(key, value);
        }

        /**
         * A key that was never put gives defValue; for example, getValue("x", 5) returns 5 until
         * putInt("x", ...) is called.
         */
        public int getValue(String key, int defValue) {
            Integer value = values.get(key);
            return value != null ? value : defValue;
        }
    }
}
