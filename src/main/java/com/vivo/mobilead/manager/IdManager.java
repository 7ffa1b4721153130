package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * The device id the requests carry when none is configured, and the SDK's preferences.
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
        Context context = SdkManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
