/*
 * Wraps one private SharedPreferences file as a process-wide singleton, with getters and setters
 * for a few fixed keys and boolean switches by any key. Writes use apply, so the new value reads
 * back at once while the disk write happens in the background. A missing key gives its default:
 * null for channel info and uuid, 0 for status and update time, and an empty string for the
 * config.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

// The SDK's small local settings: feature switches, channel info and its status, config update time, uuid.
public class ConfigReader {
    private static final String PREFS = "union_config";
    private static final String KEY_CHANNEL = "channel_info";
    private static final String KEY_STATUS = "channel_status";
    private static final String KEY_UPDATE_TIME = "config_update_time";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_CONFIG = "sdk_config";
    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static ConfigReader instance;
    private final SharedPreferences prefs;

    private ConfigReader(Context context) {
        // Uses the application context so the singleton holds on to no activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigReader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigReader(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * A switch that was never set reads as off.
     */
    public boolean isEnabled(String key) {
        return getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getChannelInfo() {
        return prefs.getString(KEY_CHANNEL, null);
    }

    public void saveChannelInfo(String channelInfo) {
        prefs.edit().putString(KEY_CHANNEL, channelInfo).apply();
    }

    public int getStatus() {
        return prefs.getInt(KEY_STATUS, 0);
    }

    public void setStatus(int status) {
        prefs.edit().putInt(KEY_STATUS, status).apply();
    }

    public long getLastUpdateTime() {
        return prefs.getLong(KEY_UPDATE_TIME, 0L);
    }

    public void setLastUpdateTime(long time) {
        prefs.edit().putLong(KEY_UPDATE_TIME, time).apply();
    }

    public String getUuid() {
        return prefs.getString(KEY_UUID, null);
    }

    public void setUuid(String uuid) {
        prefs.edit().putString(KEY_UUID, uuid).apply();
    }

    public String getConfig() {
        // Returns an empty string, not null, when nothing is stored.
        return prefs.getString(KEY_CONFIG, "");
    }
}
