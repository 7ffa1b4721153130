/*
 * Gives the device and app values that requests carry: the OAID is stored once set, the others are
 * read anew on every call from the platform or the SDK manager's context, and the privacy switches
 * answer fixed values.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import com.vivo.mobilead.manager.SdkManager;

/**
 * The device and app values the requests carry, and the media's privacy switches
 * (no custom controller is set in this app, so the defaults hold).
 */
public class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();
    /**
     * Volatile so a value set on one thread is seen by reads on others; setOaid keeps it non-null.
     */
    private volatile String oaid = "";

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid == null ? "" : oaid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getUserAgent() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    public boolean isStatusReportEnabled() {
        return false;
    }

    public boolean hasCustomController() {
        return false;
    }

    public boolean isWifiStateAllowed() {
        return true;
    }

    public boolean isWriteExternalAllowed() {
        return true;
    }

    public String getSdkVersionName() {
        return SdkManager.getInstance().getSdkVersion();
    }

    public String getDeviceId() {
        return "";
    }

    public String getAndroidId() {
        Context context = SdkManager.getInstance().getContext();
        // Before the SDK manager has a context this answers "" instead of failing; getAppName does
        // the same.
        if (context == null) {
            return "";
        }
        // Settings.Secure.getString may return null, so it becomes "" like the other getters.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getAppName() {
        Context context = SdkManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getAddress() {
        return "";
    }

    public String getBootMark() {
        // The boot instant in wall-clock milliseconds: now minus time since boot, e.g. 1,700,000
        // minus 200,000 gives 1,500,000; it shifts if the wall clock is changed.
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    public String getUpdateMark() {
        return String.valueOf(DeviceUtils2.getInstallTime());
    }

    public String getRomVersion() {
        return Build.DISPLAY;
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
