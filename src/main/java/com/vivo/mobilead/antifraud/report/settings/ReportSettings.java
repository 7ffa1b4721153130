/*
 * Keeps the server's collection switch and send delay in a private preferences file, reached
 * through the context in ApplicationContextHolder. Each method resolves that file first; with no
 * context yet, writes are dropped and reads give the defaults.
 */
package com.vivo.mobilead.antifraud.report.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.antifraud.report.ApplicationContextHolder;

/** The two settings the server answers with (collection switch, wait before sending), kept in preferences. */
public final class ReportSettings {
    private static final ReportSettings INSTANCE = new ReportSettings();
    private static final String PREFS = "vivo_antifraud_settings";
    private static final String KEY_SWITCH = "switch";
    private static final String KEY_DELAY = "delay";

    private ReportSettings() {
    }

    public static ReportSettings getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        Context context = ApplicationContextHolder.context;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Both values go in one edit, applied in the background, so they are stored together.
     */
    public void update(int switchValue, int delay) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(KEY_SWITCH, switchValue).putInt(KEY_DELAY, delay).apply();
        }
    }

    /**
     * Only the switch key is tested, since update always writes it along with the delay.
     */
    public boolean isSet() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.contains(KEY_SWITCH);
    }

    /**
     * -1 means nothing stored or no context; getDelay answers 0 in the same cases.
     */
    public int getSwitch() {
        SharedPreferences prefs = prefs();
        return prefs == null ? -1 : prefs.getInt(KEY_SWITCH, -1);
    }

    public int getDelay() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt(KEY_DELAY, 0);
    }
}
