package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.payment.channel.base.PayBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay layer's lifecycle side (driven by LifecycleServiceImpl): starts PayManager's channels on the game's
 * activity and hands them the activity events; also keeps the basic data of the order being reported.
 */
public class PayManager2 {
    private static PayManager2 instance;

    public HashMap<String, String> orderTempInfo = new HashMap<>();

    public static synchronized PayManager2 getInstance() {
        if (instance == null) {
            instance = new PayManager2();
        }
        return instance;
    }

    public HashMap<String, String> getOrderTempInfo() {
        return orderTempInfo;
    }

    public void orderPay(Map<String, Object> data) {
        HashMap<String, String> info = new HashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            info.put(e.getKey(), String.valueOf(e.getValue()));
        }
        orderTempInfo = info;
    }

    // The channels start with the activity: nothing to do at application level (no com.o.Oooo.base.PayChannel in the build).
    public void applicationAttachBaseContext(Application app, Context base) {
    }

    public void applicationOnCreate(Application app) {
    }

    public void init(Context context) {
    }

    public void activityOnCreate(Activity activity) {
        PayManager.shared().init(activity);
    }

    public void activityOnResume(Activity activity) {
        for (PayBase channel : PayManager.shared().channels) {
            channel.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (PayBase channel : PayManager.shared().channels) {
            channel.onPause(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (PayBase channel : PayManager.shared().channels) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (PayBase channel : PayManager.shared().channels) {
            channel.onNewIntent(intent);
        }
    }
}
