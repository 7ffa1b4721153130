/*
 * Keeps a map from each live Activity's hash code to its latest lifecycle state, fed by
 * application-wide lifecycle callbacks. Updates arrive only after registerCallbacks; each callback
 * turns its event into a state number and routes it through recordState, which subclasses
 * override. Destroyed activities are dropped, so the map holds only activities seen and not yet
 * destroyed.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import strings.decode.StringDecoder2;

/**
 * 追踪各Activity的生命周期状态
 *
 */
public class ActivityTracker {
    /**
     * Keyed by Activity.hashCode(), so two activities with equal hash codes share one entry.
     * getActivities hands out this same instance, so callers see and can change live data.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();

    /**
     * State codes passed on: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed.
     * Saving instance state records nothing.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            recordState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordState(activity, 5);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordState(activity, 6);
        }
    };

    public void registerCallbacks(Context context) {
        // The cast requires the context's application context to be an Application, otherwise a
        // ClassCastException is thrown.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterCallbacks(Context context) {
        Application application = (Application) context.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Example: an activity with hash 42, created earlier, is resumed, so entry 42 gets mState 3 in
     * place. Its destroy event removes key 42, and any later non-destroy event for it would add a
     * fresh entry.
     */
    public void recordState(Activity activity, int newState) {
        int hc = activity.hashCode();
        String logMsg = StringDecoder2.decodeString(new byte[]{}, 80) + hc + StringDecoder2.decodeString(new byte[]{}, 91) + newState;
        LOG.d(StringDecoder2.decodeString(new byte[]{}, 216), logMsg);

        // onActivityDestroyed
        if (newState == 6) {
            activities.remove(hc);
        } else {
            // Updating in place keeps the ActivityInfo and Activity reference made on the first
            // event for that hash.
            if (activities.get(hc) != null) {
                activities.get(hc).mState = newState;
            } else {
                activities.put(hc, new ActivityInfo(activity, newState));
            }
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }
}
