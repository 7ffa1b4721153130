package app.image.decode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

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
    public static volatile NetworkType cachedNetworkType;

    /**
     * Whether the device runs below Android Nougat (7.0, API 24)
     */
    public static final boolean isPreNougat;

    static {
        isPreNougat = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static volatile String patternTwo = "";
    public static volatile String patternOne = "";

    static {
        Pattern.compile(patternOne, 2);
        Pattern.compile(patternTwo, 2);
        AdRuntime.getInstance().getConfig().putInt(ByteStringDecoder.decode(new byte[]{}, 78), 0);
    }

    public static boolean isRedirectStatus(int code) {
        return code == 302 || code == 301 || code == 303;
    }

    public static HttpURLConnection resolveRedirect(HttpURLConnection conn) throws IOException {
        return resolveRedirectOnNetwork(conn, null);
    }

    public static HttpURLConnection resolveRedirectOnNetwork(HttpURLConnection conn, Network network) throws IOException {
        if (conn != null) {
            AdRuntime.getInstance().getConfig().putInt(StringDecoder.decodeString(new byte[]{}, 239), 3);
            throw null;
        }
        return null;
    }

    /**
     * Get current network type
     * detected on each call below Android 7.0, cached value otherwise
     */
    public static NetworkType getNetworkType() {
        return isPreNougat ? detectNetworkType() : cachedNetworkType;
    }

    public static boolean isNetworkConnected() {
        boolean connected;
        ConnectivityManager cm;
        NetworkInfo networkInfo;
        Context context = AdRuntime.getInstance().getContext();
        connected = false;
        try {
            cm = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 106));
            if (cm != null) {
                networkInfo = cm.getActiveNetworkInfo();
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
        NetworkSettings settings = AdRuntime.getInstance().getSettings();
        if (settings != null) {
            settings.reset();
        }
        int networkType = 0;
        try {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                networkType = networkInfo.getSubtype();
            }
        } catch (Throwable ignore) {
        }
        switch (networkType) {
            case 1:
            case 2:
            case 16:
                return NetworkType.NET_2G;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 17:
                return NetworkType.NET_3G;
            case 13:
            case 15:
            case 18:
            case 19:
            case 20:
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
            if (networkInfo == null) {
                return NetworkType.UNKNOWN;
            }
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                return getMobileNetworkType(cm);
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            }
        } catch (Exception e) {
        }
        return NetworkType.UNKNOWN;
    }
}
