/*
 * Static query helpers report screen size, app name, locale, build properties, network type,
 * carrier name and device flags. Most of them read through the application context from
 * Utils.getApp(). Failures mostly come back as null or an empty string rather than as exceptions.
 * DoVibrator shares a lazily created Vibrator and borrows
 * CustomUnityPlayerActivity.currentActivity to post onto the UI thread. CanInitAds exposes the
 * static _canInitAds flag.
 */
package com.unity3d.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class UnityCallAndroid {
    /**
     * Created on the first DoVibrator call and reused by every later call.
     */
    private static Vibrator vibrator;
    
    //获取设备宽度
    public static int GetWidth() {
        // Raw pixel counts from the app resources' display metrics, not density-independent units.
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }
    
    //获取设备高度
    public static int GetHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    //获取设备唯一ID
    public static String getDBTDeviceID() {
        return DeviceUtils.getUniqueDeviceId();
    }

    //获取APP名字
    public static String GetAppName() {
        String appName;
        try {
            PackageManager pm = Utils.getApp().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(Utils.getApp().getPackageName(), 0);
            // labelRes is the resource id of the manifest label; any exception here, such as a
            // label that is not a resource, prints the stack trace and yields null.
            appName = Utils.getApp().getResources().getString(packageInfo.applicationInfo.labelRes);
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //获取语言设置
    public static String GetLanguage() {
        // Uses the app configuration's locale, while GetState uses the JVM default locale, and the
        // two are read separately. For en-US this gives "en", and GetCountry gives "US".
        return Utils.getApp().getResources().getConfiguration().locale.getLanguage();
    }
    
    //获取地区
    public static String GetCountry() {
        return Utils.getApp().getResources().getConfiguration().locale.getCountry();
    }
    
    //获取默认区域的国家代码
    public static String GetState() {
        return Locale.getDefault().getCountry();
    }

    //获取设备产品名
    public static String GetDeviceManu() {
        return Build.PRODUCT;
    }
    
    //获取设备支持的ABI列表
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String GetDeviceBoard() {
        // Arrays.toString joins the ABIs in the platform's preference order, e.g. "[arm64-v8a,
        // armeabi-v7a]"; SUPPORTED_ABIS only exists from API 21.
        return Arrays.toString(Build.SUPPORTED_ABIS);
    }
    
    //获取手机品牌
    public static String GetPhoneBrand() {
        return Build.BRAND;
    }
    
    //获取手机类型
    public static String GetPhoneModel() {
        return Build.MODEL;
    }
    
    //获取安卓系统版本
    public static int GetAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }
    
    //获取系统版本
    public static String GetBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    //获取设备mac地址
    public static String GetMacAddress() {
        String macSerial = null;
        try {
            // Only the interface named wlan0, compared ignoring case, is used. Null comes back
            // when it is absent, when it has no hardware address, or when the lookup throws.
            ArrayList<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }
                    StringBuilder macAddress = new StringBuilder();
                    for (byte b : macBytes) {
                        macAddress.append(String.format("", b));
                    }
                    if (macAddress.length() > 0) {
                        macAddress.deleteCharAt(macAddress.length() - 1);
                    }
                    return macAddress.toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    //获取SIM卡运营商名字
    public static String GetProvider() {
        String providerName = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            // With no telephony service, or when an exception occurs, the result stays null; the
            // exception message goes to the log.
            if (null != telephonyManager) {
                providerName = telephonyManager.getNetworkOperatorName();
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return providerName;
    }

    //获取网络状态
    public static String GetNetwork() {
        // Returns "" without an app context and "notReachable" when no active network is
        // connected. It returns "wifi" or "mobile" for those types, and "" for any other type,
        // such as ethernet.
        if (null == Utils.getApp()) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "notReachable";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return "";
    }
    
    //是否是平板
    public static boolean IsTablet() {
        return DeviceUtils.isTablet();
    }

    //是否使用模拟器
    public static boolean IsEmulator() {
        return DeviceUtils.isEmulator();
    }

    //是否ROOT了
    public static boolean IsDeviceRooted() {
        return DeviceUtils.isDeviceRooted();
    }

    /** 是否可以申请广告*/
    public static boolean _canInitAds = false;

    // 调用Android的震动，单位为毫秒
    public static void DoVibrator(final int milliseconds) {
        // Fetched from the application context, so obtaining it does not depend on any activity.
        if (vibrator == null) {
            Context context = Utils.getApp();
            UnityCallAndroid.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // With an activity, vibration is posted to that activity's UI thread and skipped on
        // devices without a vibrator. Without an activity, it vibrates on the calling thread and
        // skips that check.
        Activity activity = com.unity3d.player.CustomUnityPlayerActivity.currentActivity;
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (vibrator.hasVibrator()) {
                        // The int duration widens to the long that this duration-only call takes.
                        vibrator.vibrate(milliseconds);
                    }
                }
            });
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    public static boolean CanInitAds(){
    	 return  _canInitAds;
    }
}
