package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

// What the SDK keeps about its link to the vendor app: last uid, assist view position, last contact time.
public class ConnectionManager {
    private static final String PREFS = "union_connection";
    private static final String KEY_UID = "uid";
    private static final String KEY_X = "assist_x";
    private static final String KEY_Y = "assist_y";
    private static final String KEY_TIME = "timestamp";
    private static ConnectionManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private ConnectionManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionManager(context);
        }
        return instance;
    }

    // The uid of the last login, sent with a login request so the vendor app may log in again silently.
    public String getLoginParam() {
        return prefs.getString(KEY_UID, "");
    }

    public void saveUid(String uid) {
        prefs.edit().putString(KEY_UID, uid).apply();
    }

    public int[] getAssistPosition() {
        if (!prefs.contains(KEY_X)) {
            return null;
        }
        return new int[]{prefs.getInt(KEY_X, 0), prefs.getInt(KEY_Y, 0)};
    }

    public void saveAssistPosition(int x, int y) {
        prefs.edit().putInt(KEY_X, x).putInt(KEY_Y, y).apply();
    }

    public String getClientId() {
        return context.getPackageName();
    }

    public void updateTimestamp(long time) {
        prefs.edit().putLong(KEY_TIME, time).apply();
    }
}
