package com.vivo.mobilead.antifraud.identity;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cellinfo.AppSignatureUtils;
import com.vivo.mobilead.antifraud.cellinfo.CellInfoReader;
import com.vivo.mobilead.antifraud.cellinfo.RootEmulatorDetector;
import com.vivo.mobilead.antifraud.cellinfo.StaticFieldCollector;
import com.vivo.mobilead.antifraud.cellinfo.StickyIntentExtras;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdHelper;
import com.vivo.mobilead.antifraud.report.ApplicationContextHolder;

import org.json.JSONObject;

/**
 * Collects the device identity that is reported to the anti-fraud server, as JSON.
 * Flags: 1 = secure mode (the cell location is left out), 2 = the server's collection settings are off or absent.
 */
public final class DeviceInfoProvider {
    public static final int FLAG_SECURE = 1;
    public static final int FLAG_CONFIG_OFF = 2;

    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    private DeviceInfoProvider() {
    }

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getDeviceInfo(int flags) {
        try {
            JSONObject info = new JSONObject();
            info.put("flags", flags);
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("build", new JSONObject(StaticFieldCollector.getStaticFieldValues((flags & FLAG_CONFIG_OFF) == 0)));
            info.put("battery", new JSONObject(StickyIntentExtras.getIntExtras()));
            try {
                info.put("app", new JSONObject(AppSignatureUtils.collectAppInfo()));
            } catch (RuntimeException e) {
                // no signing info (a package that was not installed from a signed APK): reported without it
            }
            info.put("env", RootEmulatorDetector.buildReport(Build.SERIAL, Build.TAGS));
            if ((flags & FLAG_SECURE) == 0) {
                info.put("cell", new JSONObject(new CellInfoReader().getCellInfo()));
            }
            info.put("vendorId", new DeviceIdHelper(ApplicationContextHolder.context).getDeviceId());
            DeviceIdManager2 ids = DeviceIdManager2.getInstance();
            info.put("hashedId", ids.getHashedId());
            info.put("fileId", ids.getFileId());
            info.put("anyId", ids.getAnyId());
            VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
            if (option != null) {
                info.put("oaid", option.getOaid());
                info.put("vaid", option.getVaid());
            }
            return info.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** An id any of the stores already holds (from an earlier answer of the server). */
    public String getStoredInfo() {
        return DeviceIdManager2.getInstance().getAnyId();
    }
}
