/*
 * Static helpers that read app and device facts through a Context: manifest meta-data, resource
 * ids, the active network type and the screen size, plus hiding the system bars and a decimal
 * division. getChannelResId delegates to getResourceId, and the other methods stand alone. Several
 * of them return an empty string or 0 instead of throwing when the context is null or a lookup
 * fails.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import java.math.BigDecimal;

public final class DeviceUtils2 {
    public static String getMetaData(Context context, String key) {
        String value = "";
        try {
            // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled
            // in; if the app declares no meta-data the bundle is null, the exception is caught,
            // and the result stays empty.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (applicationInfo.metaData.get(key) != null) {
                // Appending to the empty string turns any stored value, such as an Integer, into
                // its string form.
                value = value + applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getChannelResId(Context context) {
        if (context != null) {
            // The resource name and its type both come from the decoder; the result is 0 when the
            // context is null or nothing matches.
            return getResourceId(context, StringDecoder.decodeString(new byte[]{}, 220), StringDecoder.decodeString(new byte[]{}, 217));
        }
        return 0;
    }

    public static String getNetworkType(Context context) {
        String networkType = "";
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 135))).getActiveNetworkInfo();
            // No active network, or one that is neither connected nor connecting, yields the empty
            // string.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                return networkType;
            }
            // A network whose lowercased type name equals the decoded string gets a fixed label
            // and skips the subtype mapping.
            if (activeNetworkInfo.getTypeName().toLowerCase().equals(StringDecoder.decodeString(new byte[]{}, 171))) {
                return StringDecoder.decodeString(new byte[]{}, 242);
            }
            // Otherwise the mobile subtype picks a decoded label; any subtype not listed falls to
            // the default label.
            switch (activeNetworkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkType = StringDecoder.decodeString(new byte[]{}, 55);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    networkType = StringDecoder.decodeString(new byte[]{}, 124);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkType = StringDecoder.decodeString(new byte[]{}, 189);
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkType = StringDecoder2.decode(new byte[]{}, 195);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkType = StringDecoder2.decode(new byte[]{}, 216);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkType = StringDecoder.decodeString(new byte[]{}, 230);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkType = StringDecoder.decodeString(new byte[]{}, 176);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkType = StringDecoder2.decode(new byte[]{-77, -12}, 128);
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = StringDecoder2.decode(new byte[]{3, 68}, 55);
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkType = StringDecoder2.decode(new byte[]{}, 120);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType = StringDecoder.decodeString(new byte[]{}, 160);
                    break;
                default:
                    networkType = StringDecoder2.decode(new byte[]{}, 115);
                    break;
            }
        }
        return networkType;
    }

    public static boolean isLargeScreen(Context context) {
        // The size bits are masked out of screenLayout and compared as ordered values, so both
        // large and xlarge screens count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getResourceId(Context context, String name, String type) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // getIdentifier returns 0 when no resource has that name and type; a missing
                // package is logged and also yields 0.
                return packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(name, type, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sets a fixed combination of visibility flags on the decor view; below KitKat nothing
            // changes.
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public static double divide2(double dividend, double divisor, int scale) {
        // Going through Double.toString keeps the short decimal form rather than the exact binary
        // value. Mode 4 is ROUND_HALF_UP, so divide2(2, 3, 2) gives 0.67, and a zero divisor
        // throws ArithmeticException.
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, 4).doubleValue();
    }
}
