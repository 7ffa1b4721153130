package com.rentatec.agh.xxy.wqe.xxx;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import app.net.report.SdkManager;

/**
 * Shared static getters of the app's ids. Only the members the pay channels call are here so far
 * (the analytics callers need more: add them here, in this one class).
 */
public final class Utils {
    private Utils() {
    }

    private static Context context() {
        return SdkManager.getSharedInstance().getContext();
    }

    /** The pay server's notify address: base address and path. */
    public static String buildNotifyUrl(String base, String path) {
        return base + path;
    }

    /** The app's id (its package name). */
    public static String getPrimaryId() {
        return context().getPackageName();
    }

    /** The device's id (Android id). */
    public static String getSecondaryId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Tag of the order's extra info: the app's id. */
    public static String getExtTag() {
        return getPrimaryId();
    }

    /** Code of the order's extra info: the app's version code. */
    public static String getExtCode() {
        try {
            return String.valueOf(context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The phone's brand, a part of each order id. */
    public static String getOrderCode() {
        return Build.BRAND;
    }

    /** Hash of the app's id, the end of each order id. */
    public static String getOrderSuffix() {
        return Integer.toHexString(getPrimaryId().hashCode());
    }

    // Members the analytics callers use (helper "analytics").

    private static final java.util.Map<String, String> sdkVersions = new java.util.HashMap<>();
    private static final String sessionKey = java.util.UUID.randomUUID().toString();

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The store channel this build is for: the last part of the package name (com.ex.mmmsj.vivo). */
    public static String getChannel() {
        String pkg = context().getPackageName();
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    /** 1 when the app config turns debug mode on. */
    public static int getDebugMode() {
        return app.config.AppConfig.getInstance().isDebugMode() ? 1 : 0;
    }

    /** 1 when SDK logging is on. */
    public static int getLogFlag() {
        return SdkManager.getSharedInstance().logEnabled() ? 1 : 0;
    }

    public static String getDeviceId() {
        return getSecondaryId();
    }

    /** The signed-in player's id; none is known here. */
    public static String getUserId() {
        return "";
    }

    public static String getAppVersion() {
        try {
            String name = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The campaign of the install's attribution (saved by SolarEngineAgent under this key), empty without one. */
    public static String getCampaignName() {
        return app.util.MmkvStore.getString(strings.decode.ByteStringDecoder.decode(new byte[] {}, 84), "");
    }

    public static String getCarrierName() {
        android.telephony.TelephonyManager tm =
                (android.telephony.TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** Type of the active network (e.g. WIFI, MOBILE), empty when offline. */
    public static String getNetworkStatus() {
        android.net.ConnectivityManager cm =
                (android.net.ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    /** 1 while an activity of the app is on top, else 0. */
    public static String getAppState() {
        return SdkManager.getSharedInstance().getTopActivity() != null ? "1" : "0";
    }

    /** Apps cannot read the MAC address since Android 10; none is reported. */
    public static String getMacAddress() {
        return "";
    }

    /** Label and values of a limited event; this build has none. */
    public static String getLabel() {
        return "";
    }

    public static int getFirstValue() {
        return 0;
    }

    public static int getSecondValue() {
        return 0;
    }

    public static int getThirdValue() {
        return 0;
    }

    /** Id of this process's session. */
    public static String getSessionKey() {
        return sessionKey;
    }

    /** Parameters every analytics event carries: the app's id and channel; the attribution's campaign and ad group when known. */
    public static String getCommonField() {
        return getPrimaryId();
    }

    public static String getCommonExtraField() {
        return getChannel();
    }

    public static String getOptionalField() {
        return getCampaignName();
    }

    public static String getOptionalExtraField() {
        return app.util.MmkvStore.getString(strings.decode.ByteStringDecoder.decode(new byte[] {}, 143), "");
    }

    /** Notes an SDK the app started and its version. */
    public static void registerSdk(String name, String version) {
        synchronized (sdkVersions) {
            sdkVersions.put(name, version);
        }
    }
}
