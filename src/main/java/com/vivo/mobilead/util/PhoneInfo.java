/*
 * Answers device questions from one process-wide instance that holds the application context.
 * Screen values are read from the display metrics on each call, so they follow rotation. Operator
 * and battery are asked of system services each time, and network type and user agent are passed
 * on from AppUtil and AdConfig.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

/**
 * Screen, network, operator and battery facts of the phone.
 */
public class PhoneInfo {

    private static volatile PhoneInfo instance;
    private final Context context;
    /**
     * Made once, so the same id is returned for the rest of the process.
     */
    private final String uuid = UUID.randomUUID().toString();

    private PhoneInfo(Context context) {
        // Only the first caller's context is used, and only as its application context, so the
        // singleton keeps no Activity alive.
        this.context = context.getApplicationContext();
    }

    public static PhoneInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneInfo.class) {
                if (instance == null) {
                    instance = new PhoneInfo(context);
                }
            }
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public float getScreenDensity() {
        return metrics().density;
    }

    public int getScreenPpi() {
        return metrics().densityDpi;
    }

    public String getOperatorCode() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        // Gives "" when there is no telephony service or no SIM operator.
        return op == null ? "" : op;
    }

    public int getNetworkType() {
        return AppUtil.getNetworkType(context);
    }

    public String getMacAddress() {
        return "";
    }

    public String getUuid() {
        return uuid;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public int getBatteryLevel() {
        // A null receiver only reads the last sticky battery broadcast; the result is -1 when
        // there is none or it lacks the level.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    public int getLocationSource() {
        return 0;
    }

    public String getUserAgent() {
        return AdConfig.getInstance().getUserAgent();
    }
}
