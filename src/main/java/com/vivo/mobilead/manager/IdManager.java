package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.antifraud.identity.DeviceIdManager;

/**
 * The device id the requests carry when none is configured (the anti-fraud part's), and the SDK's preferences.
 */
public class IdManager {

    private static final String PREFS = "vivo_mobilead_ids";
    private static final IdManager INSTANCE = new IdManager();

    public static IdManager getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getPreferences() {
        return SdkManager.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        String id = DeviceIdManager.getInstance().getDeviceId();
        System.out.println("IdManager: device id from DeviceIdManager " + id);
        return id;
    }
}
