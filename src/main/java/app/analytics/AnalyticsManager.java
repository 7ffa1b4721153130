/*
 * Holds one shared map of integer-keyed usage timers, calls the same method on every timer at
 * once, and passes event registration, dispatch, setup and listener calls straight to EventHub.
 * The instance comes from SingletonFactory, so all callers share one map.
 */
package app.analytics;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.dispatch.EventHub;
import app.dependency.validation.ResultCallback;
import app.dependency.validation.SuccessCallback;
import app.singleton.SingletonFactory;
import app.util.AppLog2;
import app.util.MmkvStore;
import app.config.AppConfig;
import strings.decode.ByteStringDecoder;

public class AnalyticsManager extends SingletonFactory {

    /**
     * The bulk methods below walk these values in HashMap order, so timers are visited in no fixed
     * order.
     */
    public final HashMap<Integer, UsageTimer> trackers = new HashMap<>();

    public AnalyticsManager() {
        new HashMap<>();
        new HashMap<>();
    }

    public static AnalyticsManager getSharedInstance(){
        return getInstance(AnalyticsManager.class);
    }

    /**
     * Calls markStart on each timer; an empty map skips the loop.
     */
    public void pauseAll(){
        if(trackers.size() > 0)
            for (final UsageTimer usageTimer : trackers.values()) {
                usageTimer.markStart();
            }
    }

    /**
     * Calls accumulateUsage on each timer.
     */
    public void stopAll(){
        if(trackers.size() > 0)
            for (final UsageTimer usageTimer : trackers.values()) {
                usageTimer.accumulateUsage();
            }
    }
    /**
     * Calls onPause on each timer.
     */
    public void resumeAll(){
        if(trackers.size() > 0)
            for (final UsageTimer usageTimer : trackers.values()) {
                usageTimer.onPause();
            }
    }

    public void savePosition(int position) {
        MmkvStore.putInt(ByteStringDecoder.decode(new byte[]{}, 156), position);
    }

    public void onActivityStarted(Activity activity) {
        // Acts only for a non-null activity whose local class name equals the configured app name,
        // and only if timers exist.
        if(activity != null && TextUtils.equals(activity.getLocalClassName(), AppConfig.getInstance().getAppName()))
            if(trackers.size() > 0){
            AppLog2.logInfo(ByteStringDecoder.decode(new byte[]{}, 65),
                    ByteStringDecoder.decode(new byte[]{}, 203));
            for (final UsageTimer usageTimer : trackers.values()) {
                // Runs once per timer after a single log entry.
                usageTimer.onStop();
            }
        }
    }

    /**
     * This and the next three methods only delegate to EventHub, adding no checks, so null
     * arguments pass through unchanged.
     */
    public void registerHandler(String name, ResultCallback callback){
        EventHub.getInstance().handleRequest(name, callback);
    }

    public void event(String name, HashMap<String, String> meta){
        EventHub.getInstance().forwardToHandlers(name, meta);
    }

    public void init(){
        EventHub.getInstance().runSafely();
    }

    public void addListener(SuccessCallback callback){
        EventHub.getInstance().addListener(callback);
    }
}
