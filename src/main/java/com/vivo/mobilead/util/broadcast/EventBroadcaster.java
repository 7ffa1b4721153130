package com.vivo.mobilead.util.broadcast;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.AppUtils;

/**
 * The views' side of {@link BroadcastDispatcher}: listens for the download events of an ad's
 * app (keyed by its package name) and acts on them.
 */
public class EventBroadcaster {

    /** Event code of the last stage: the ad's app is installed. */
    static final int CODE_INSTALLED = 3;

    public static void register(AdModel adModel, EventListener listener) {
        String key = keyOf(adModel);
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        BroadcastDispatcher dispatcher = BroadcastDispatcher.getInstance();
        if (!dispatcher.hasListener(key, listener)) {
            dispatcher.addListener(key, listener);
        }
        dispatcher.startListening(key);
    }

    /** Stops listening for the download events of the ad's app. */
    public static void unregister(AdModel adModel) {
        String key = keyOf(adModel);
        if (!TextUtils.isEmpty(key)) {
            BroadcastDispatcher.getInstance().removeListener(key);
        }
    }

    /** Opens the ad's app from the activity once its install is reported. */
    public static void handleEvent(EventMessage event, AdModel adModel, Activity activity) {
        String key = keyOf(adModel);
        if (event == null || activity == null || activity.isFinishing() || TextUtils.isEmpty(key)
                || !key.equals(event.getMessage()) || event.getCode() != CODE_INSTALLED) {
            return;
        }
        AppUtils.openApp(activity, key, adModel, null, null, null);
    }

    private static String keyOf(AdModel adModel) {
        return adModel == null || adModel.getAppInfo() == null ? null : adModel.getAppInfo().getPackageName();
    }
}
