/*
 * Static entry of the anti-fraud part, and create must run first. It stores the application
 * context in ApplicationContextHolder, keeps the options in option and initialises
 * DeviceIdManager2 with the package name and app key. getDeviceId then hands the request to
 * DeviceIdManager. The request task records its callback here, so the server-id callback is the
 * one from the latest request.
 */
package com.vivo.mobilead.antifraud;

import android.content.Context;

import com.vivo.mobilead.antifraud.identity.DeviceIdManager;
import com.vivo.mobilead.antifraud.identity.DeviceIdManager2;
import com.vivo.mobilead.antifraud.report.ApplicationContextHolder;

import java.util.Set;

/**
 * Entry of the anti-fraud part: keeps the options and the context, sets up the id stores and
 * asks for the device id (local id at once, the server id through the report request).
 */
public final class VivoAntiFraud {

    /**
     * Read by DeviceInfoProvider for the oaid and vaid; null until create runs.
     */
    public static VivoOption option;

    private static IDeviceIdCallback serverIdCallback;

    private VivoAntiFraud() {
    }

    /**
     * A null vivoOption fails with a NullPointerException at the app key read, after option has
     * already been set to null.
     */
    public static synchronized void create(Context context, VivoOption vivoOption) {
        ApplicationContextHolder.context = context.getApplicationContext();
        option = vivoOption;
        DeviceIdManager2.getInstance().initialize(context.getPackageName(), vivoOption.getAppKey());
    }

    /**
     * With refresh true, a new id is asked from the server even when one is already stored.
     */
    public static void getDeviceId(IDeviceIdCallback callback, boolean refresh) {
        DeviceIdManager.getInstance().requestDeviceId(callback, refresh);
    }

    public static IDeviceIdCallback getServerIdCallback() {
        return serverIdCallback;
    }

    public static void setServerIdCallback(IDeviceIdCallback callback) {
        serverIdCallback = callback;
    }

    public interface IDeviceIdCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    public static class VivoOption {
        private String appKey;
        private String appSecret;
        private String appPackage;
        private String oaid;
        private String vaid;
        /**
         * Defaults to true; the constructor sets only the key, the secret and the package.
         */
        private boolean enabled = true;
        private boolean secureEnabled;
        private Set<String> disabledKeys;

        public VivoOption(String appKey, String appSecret, String appPackage) {
            this.appKey = appKey;
            this.appSecret = appSecret;
            this.appPackage = appPackage;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public String getOaid() {
            return oaid;
        }


        public String getVaid() {
            return vaid;
        }


        public boolean isEnabled() {
            return enabled;
        }


        public boolean isSecureEnabled() {
            return secureEnabled;
        }


        /** Keys of the id stores the app does not allow (external files). */
        public Set<String> getDisabledKeys() {
            return disabledKeys;
        }

    }
}
