/*
 * Static helpers that forward named events, with optional string parameters, to AnalyticsManager,
 * using the application held by SdkManager's shared instance. Each sending method catches
 * Throwable and only prints it, so a reporting failure never reaches the caller. reportEvent sends
 * most events without parameters. For one specific name, it first collects four remote config
 * values and sends them as parameters.
 */
package com.obvara;

import android.text.TextUtils;

import com.talmetec.event.core.AnalyticsManager;
import com.config.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.net.report.SdkManager;

public final class EventTracker {

    private static boolean sentFlag;

    private EventTracker() {
    }

    /**
     * Values are converted with "" + value, so a null value becomes the text "null". A null map
     * results in an empty parameter map being sent.
     */
    public static void logEventWithObjects(String eventName, Map<String, Object> params) {
        try {
            HashMap<String, String> newParams = new HashMap<>();
            if (params != null) {
                for (String key : params.keySet()) {
                    newParams.put(key, "" + params.get(key));
                }
            }
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getApplication(), eventName, newParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The map is passed on unchanged, with no conversion or null handling here.
     */
    public static void logEventWithStrings(String eventName, HashMap<String, String> params) {
        try {
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getApplication(), eventName, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    public static void checkSentFlag() {
        boolean flag = sentFlag;
    }

    public static void reportEvent(String eventName) {
        try {
            // Every name that does not match goes out without parameters, and the method returns
            // here.
            if (!TextUtils.equals(eventName, StringDecoder.decodeString(new byte[]{}, 127))) {
                try {
                    AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getApplication(), eventName);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
            // This event carries remote config values as parameters
            HashMap<String, String> params = new HashMap<>();
            // Each config read has its own try. If any read throws, the method returns, so the
            // event is skipped entirely rather than sent with partial parameters.
            try {
                params.put(StringDecoder2.decodeString2(new byte[]{},77), RemoteConfig.getConfigValue(StringDecoder2.decodeString2(new byte[]{},17)));
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
            try {
                params.put(StringDecoder2.decodeString2(new byte[]{},159), RemoteConfig.getConfigValue(StringDecoder.decodeString(new byte[]{},247)));
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
            try {
                params.put(StringDecoder2.decodeString2(new byte[]{},42), RemoteConfig.getConfigValue(StringDecoder.decodeString(new byte[]{},145)));
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
            try {
                params.put(StringDecoder.decodeString(new byte[]{},218), RemoteConfig.getConfigValue(StringDecoder.decodeString(new byte[]{},91)));
                // Sending shares a try with the fourth read, so a failure there also skips the
                // event.
                AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getApplication(), eventName, params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
