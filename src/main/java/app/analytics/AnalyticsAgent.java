/*
 * Defines what an analytics backend must provide: setup with a context, hooks that mirror the
 * activity lifecycle and activity results, event reports in three shapes (name only, name with a
 * reason, name with a parameter map), and payment reports. Only trackEvent has a body, and it is
 * empty, so subclasses may leave it alone.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import analytics.bridge.AnalyticsProvider;

public abstract class AnalyticsAgent implements AnalyticsProvider {
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int type, int result, Intent intent);

    public abstract void event(Context context, String event);

    public abstract void event(Context context, String event, String reason);

    public abstract void event(Context context, String event, HashMap<String, String> params);

    public void trackEvent(Context context, String event, HashMap<String, String> params) {
    }

    public abstract void pay(double price, double cash, int coin);

    public abstract void pay(double price, String order, int type, double amount, int coin);
}
