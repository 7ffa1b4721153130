/*
 * Analytics agent whose lifecycle and payment hooks do nothing and whose init always reports
 * success. All three event overloads end in the map-based overload, which hands the event name and
 * parameters to the AnalyticsManager singleton.
 */
package com.selraro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import app.analytics.AnalyticsAgent;
import app.remote.config.AnalyticsManager;

public class AnalyticsTracker extends AnalyticsAgent {
    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void event(Context context, String event) {
        // An empty value means the event is reported with an empty parameter map.
        event(context, event, "");
    }

    @Override
    public void event(Context context, String event, String value) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // A non-empty value is stored under the event name itself as its key.
            if (!TextUtils.isEmpty(value)) {
                map.put(event, value);
            }
            event(context, event, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String event, HashMap<String, String> value) {
        // Calling this overload directly has no exception guard.
        AnalyticsManager.getInstance().reportEvent(event, value);
    }

    @Override
    public void pay(double price, double coin, int num) {

    }

    @Override
    public void pay(double coin, String purchase, int num, double price, int quantity) {
    }
}
