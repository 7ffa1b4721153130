/*
 * Runs Wi-Fi checks through WifiManager and keeps two volatile fields as shared connection state;
 * volatile makes a write on one thread visible to readers on other threads.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi state and the last connection state the SDK saw.
 */
public class ConnectUtil {

    public static volatile int connectState;
    public static volatile boolean stateChanged;

    public static boolean isWifiOff(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager counts as Wi-Fi off.
        return wm == null || !wm.isWifiEnabled();
    }

    public static String getWifiSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The platform reports an unknown SSID when not connected or not permitted. Both that
        // value and null map to an empty string.
        return ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid;
    }
}
