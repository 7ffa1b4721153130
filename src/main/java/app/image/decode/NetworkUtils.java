/*
 * Classifies the device's current connection as WIFI, 2G, 3G, 4G or UNKNOWN, and reports whether
 * it is connected, using ConnectivityManager from the AdRuntime context. getNetworkType detects
 * afresh below Android 7.0 and otherwise returns cachedNetworkType as it stands. detectNetworkType
 * splits by transport and hands mobile links to getMobileNetworkType, which maps the radio
 * subtype. Lookups swallow exceptions and fall back to false or UNKNOWN. A helper also recognises
 * the 301, 302 and 303 redirect status codes.
 */
package app.image.decode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.regex.Pattern;

import app.core.ads.client.base.runtime.AdRuntime;
import app.core.ads.client.base.runtime.networkType.NetworkSettings;
import app.core.ads.client.base.runtime.networkType.NetworkType;
import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

/**
 * 网络相关工具类
 */
public class NetworkUtils {
    /**
     * Returned as-is by getNetworkType on API 24 and above. It is volatile, so a value written on
     * one thread is seen by readers on others.
     */
    public static volatile NetworkType cachedNetworkType;

    /**
     * Whether the device runs below Android Nougat (7.0, API 24)
     */
    public static final boolean isPreNougat;

    static {
        // Computed once at class load, since the API level cannot change while the process runs.
        isPreNougat = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static volatile String patternTwo = "";
    public static volatile String patternOne = "";

    static {
        // Flag 2 is Pattern.CASE_INSENSITIVE.
        Pattern.compile(patternOne, 2);
        Pattern.compile(patternTwo, 2);
        AdRuntime.getInstance().getConfig().putInt(ByteStringDecoder.decode(new byte[]{}, 78), 0);
    }

    public static boolean isRedirectStatus(int code) {
        // Only 301, 302 and 303 count; 307 and 308, for example, return false.
        return code == 302 || code == 301 || code == 303;
    }

    public static HttpURLConnection resolveRedirect(HttpURLConnection conn) throws IOException {
        // Same as resolveRedirectOnNetwork with no specific Network.
        return resolveRedirectOnNetwork(conn, null);
    }

    public static HttpURLConnection resolveRedirectOnNetwork(HttpURLConnection conn, Network network) throws IOException {
        if (conn != null) {
            AdRuntime.getInstance().getConfig().putInt(StringDecoder.decodeString(new byte[]{}, 239), 3);
            throw null;
        }
        // A null connection yields null.
        return null;
    }

    /**
     * Get current network type
     * detected on each call below Android 7.0, cached value otherwise
     */
    public static NetworkType getNetworkType() {
        // On API 23 and below each call queries ConnectivityManager; on newer devices it reads the
        // cached field, which may be null.
        return isPreNougat ? detectNetworkType() : cachedNetworkType;
    }

    public static boolean isNetworkConnected() {
        boolean connected;
        ConnectivityManager cm;
        NetworkInfo networkInfo;
        Context context = AdRuntime.getInstance().getContext();
        // Starts false, so a missing service, absent network info or thrown error all report
        // disconnected.
        connected = false;
        try {
            cm = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 106));
            if (cm != null) {
                networkInfo = cm.getActiveNetworkInfo();
                // Requires both isConnected and the CONNECTED state, so a CONNECTING network
                // counts as not connected.
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    connected = true;
                }
            }
        } catch (Throwable ignore) {
        }
        return connected;
    }

    /**
     * Get Mobile network type
     * @return NetworkType
     */
    public static NetworkType getMobileNetworkType(ConnectivityManager cm) {
        // Settings are reset on every call, before classification, whether or not the subtype
        // lookup succeeds.
        NetworkSettings settings = AdRuntime.getInstance().getSettings();
        if (settings != null) {
            settings.reset();
        }
        // Stays 0 when there is no active network or the lookup throws; 0 matches no case and
        // falls to the default branch, yielding UNKNOWN.
        int networkType = 0;
        try {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                networkType = networkInfo.getSubtype();
            }
        } catch (Throwable ignore) {
        }
        // For example, subtype LTE (13) maps to NET_4G, HSDPA (8) to NET_3G and EDGE (2) to
        // NET_2G.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            // Subtype 19 is grouped with the 4G types.
            case 19:
            // NR is also reported as NET_4G, because no separate value is returned for it.
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NET_4G;
            default:
                return NetworkType.UNKNOWN;
        }
    }

    public static NetworkType detectNetworkType() {
        try {
            Context context = AdRuntime.getInstance().getContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 113));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // No active network means UNKNOWN rather than a guess at the transport.
            if (networkInfo == null) {
                return NetworkType.UNKNOWN;
            }
            int type = networkInfo.getType();
            // Mobile links get a finer 2G, 3G or 4G grading from the subtype and Wi-Fi maps
            // directly; any other transport, such as Ethernet, falls through to UNKNOWN.
            if (type == ConnectivityManager.TYPE_MOBILE) {
                return getMobileNetworkType(cm);
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            }
        } catch (Exception e) {
        }
        // A null context or service throws inside the try and also ends here as UNKNOWN.
        return NetworkType.UNKNOWN;
    }
}
