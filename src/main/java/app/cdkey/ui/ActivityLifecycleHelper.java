/*
 * Drives a LifecycleRegistry by hand from an activity's callbacks and passes the same moments to
 * SdkBootstrap. A host that calls these methods from its own onCreate, onResume and so on
 * therefore reaches both androidx lifecycle observers and the SDK hooks. Each lifecycle method
 * moves the registry first, then calls the SDK. Resume and new-intent events also gather the
 * intent's extras and URI query parameters into a String map for this package's SdkManager. The
 * registry is the only state, so the host must call these methods in activity order.
 */
package app.cdkey.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import sdk.core.ads.manager.AdLoader;
import app.util.AppLog2;
import app.net.report.ReportSender;
import app.net.report.SdkBootstrap;
import app.config.AppConfig;

/**
 * Activity生命周期助手，用于手动分发Activity生命周期
 */
public class ActivityLifecycleHelper {

    public LifecycleRegistry lifecycleRegistry;

    public ActivityLifecycleHelper(LifecycleOwner owner) {
        lifecycleRegistry = new LifecycleRegistry(owner);
    }

    /**
     * Observers see CREATED before SdkBootstrap and AppConfig receive the activity.
     */
    public void onCreateActivity(Bundle savedInstanceState, Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkBootstrap.onActivityCreated(activity);
        ReportSender.updateLevel(4);
        AppConfig.getInstance().bindActivity(activity);
    }

    public void onStartActivity() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        AppLog2.logDebugWithTrace(StringDecoder2.decodeString(new byte[]{}, 37), StringDecoder2.decodeString(new byte[]{}, 8));
    }

    public void reset() {
    }

    /**
     * Every resume re-reads activity.getIntent() and parses it again, so the same extras reach
     * SdkManager on each return to the foreground. Android keeps the launch intent in getIntent()
     * after onNewIntent unless the activity calls setIntent.
     */
    public void onResumeActivity(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkBootstrap.onActivityResumed(activity);
        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 117), StringDecoder2.decodeString(new byte[]{}, 128));
        Intent intent = activity.getIntent();
        handleDeeplink(intent);
    }


    public void onPauseActivity(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkBootstrap.onActivityPaused(activity);
    }

    public void onStopActivity() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroyActivity() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Forwards to SdkBootstrap first, then parses the new intent at once instead of waiting for
     * the next resume.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.dispatchNewIntent(activity, intent);
        AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 193), StringDecoder.decodeString(new byte[]{}, 150) + intent);
        handleDeeplink(intent);
    }

    /**
     * Returns early for a null intent, an intent with no explicit component, or one with no
     * extras. Because of the extras check, an intent that carries only a data URI is skipped as
     * well.
     */
    public final void handleDeeplink(Intent intent) {
        if (intent == null) return;

        //仅处理组件类名匹配配置名称的Intent
        ComponentName componentName = intent.getComponent();
        // Matching is by substring: with an app name of Foo, the class com.example.FooActivity
        // passes and com.example.MainActivity is skipped.
        if (componentName == null || !componentName.getClassName().contains(AppConfig.getInstance().getAppName())) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 17), StringDecoder2.decodeString(new byte[]{}, 251) + key + StringDecoder2.decodeString(new byte[]{}, 201) + bundle.get(key));
            Object value = bundle.get(key);
            if (value == null) continue;
            // String, Long, Integer and Boolean use typed getters. Anything else falls back to
            // String.valueOf, so a Double 1.5 becomes "1.5". A null value drops the key entirely.
            if (value instanceof String) {
                map.put(key, bundle.getString(key));
            } else if (value instanceof Long) {
                map.put(key, String.valueOf(bundle.getLong(key)));
            } else if (value instanceof Integer) {
                map.put(key, String.valueOf(bundle.getInt(key)));
            } else if (value instanceof Boolean) {
                map.put(key, String.valueOf(bundle.getBoolean(key)));
            } else {
                map.put(key, String.valueOf(bundle.get(key)));
            }
        }
        // Query parameters are added after the extras, so a key present in both takes the URI's
        // value: extra id=7 with data ?id=9 yields id=9.
        Uri uri = intent.getData();
        if (uri != null) {
            Set<String> set = uri.getQueryParameterNames();
            for (String key : set) {
                String value = uri.getQueryParameter(key);
                map.put(key, value);
                AppLog2.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 202), StringDecoder2.decodeString(new byte[]{}, 215) + key + StringDecoder.decodeString(new byte[]{}, 62) + value);
            }
        }
        // A parse that yields no entries leaves SdkManager untouched.
        if (map.size() > 0) {
            SdkManager.getInstance().setDeeplinkParams(map);
        }
    }

    /**
     * Preloads only when doubleCheck is true and the flag is not 1: (true, 0) preloads, while
     * (true, 1) and (false, any) do nothing. The flag is read even when doubleCheck is false.
     */
    public void checkHideAd(boolean doubleCheck) {
        int hide = SdkManager.getInstance().getHideAdFlag();

        if (doubleCheck && hide != 1) {
            AdLoader.getInstance().preload();
        }
    }

}
