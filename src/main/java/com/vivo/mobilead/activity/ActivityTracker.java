/*
 * Keeps one process-wide record of which activities exist and whether the app is in the
 * foreground, fed by Android activity lifecycle events once registerLifecycle has been called with
 * the Application. Each created activity is recorded by simple class name in an ordered list, and
 * the last entry counts as the top. Resume and pause events set the shared paused flag and pass
 * foreground or background notices to an optional Callback2 and to ForegroundManager. When a
 * destroy leaves the list empty while no helper is set, AppUtil is told that every activity is
 * gone.
 */
package com.vivo.mobilead.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.util.ActivityHelper;
import com.vivo.mobilead.util.AppUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.manager.ForegroundManager;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import strings.decode.StringDecoder;

public class ActivityTracker {
    /**
     * Log tag for debug output, set once in the static initializer.
     */
    private static final String tag;
    /**
     * Set on each resume and never cleared on pause or destroy, so it can still point at an
     * activity that has finished.
     */
    private Activity currentActivity;
    private ActivityHelper helper;
    private Callback2 callback;
    /**
     * Simple class names in creation order, each at most once, so two live instances of one
     * activity class share one entry.
     */
    private final LinkedList<String> activityStack;
    /**
     * Set only when the top activity pauses and cleared on every resume; ForegroundManager
     * receives its negation.
     */
    private boolean paused;

    public static ActivityTracker getInstance() {
        return Holder.getInstance();
    }

    static {
        tag = StringDecoder.decodeString(new byte[]{}, 177);
    }

    /**
     * Private so that the instance built by Holder is the only one.
     */
    private ActivityTracker() {
        this.activityStack = new LinkedList();
        this.paused = false;
        new Handler(Looper.getMainLooper());
        new LinkedHashMap();
    }

    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Nothing is tracked until this is called; a null application is ignored.
     */
    public void registerLifecycle(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            ActivityTracker.this.pushActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (ActivityTracker.this.helper != null) {
                ActivityTracker.this.helper.release();
                throw null;
            } else {
                ActivityTracker.this.removeActivity(activity);
                // Checked after the removal, so the destroy that empties the list is the one that
                // sends the app-wide notice.
                if (ActivityTracker.this.activityStack.size() == 0) {
                    LogUtil.debug(ActivityTracker.tag, StringDecoder.decodeString(new byte[]{}, 16));
                    AppUtil.onAllActivitiesDestroyed();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Cleared before the notices so that the value passed to setForeground below is true
            // on every resume.
            ActivityTracker.this.paused = false;
            if (ActivityTracker.this.callback != null) {
                ActivityTracker.this.callback.onForeground();
            }
            ForegroundManager.getInstance().onForeground();
            ForegroundManager.getInstance().setForeground(!ActivityTracker.this.paused);
            ActivityTracker.this.currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pauses of activities below the top are ignored, so opening a new activity over
            // another does not report background; an empty list or an unnamed class makes
            // isTopActivity return true, so such a pause does count.
            if (ActivityTracker.this.isTopActivity(activity)) {
                ActivityTracker.this.paused = true;
                if (ActivityTracker.this.callback != null) {
                    ActivityTracker.this.callback.onBackground();
                }
                ForegroundManager.getInstance().onBackground();
                ForegroundManager.getInstance().setForeground(!ActivityTracker.this.paused);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    };

    /**
     * Anonymous classes have an empty simple name and are skipped. A repeated name keeps its old
     * position: after A, B, then A again, the list stays [A, B] and B is the top.
     */
    private void pushActivity(Activity activity) {
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass()
                                                                                          .getSimpleName())) {
            return;
        }
        String simpleName = activity.getClass()
                                    .getSimpleName();
        if (!this.activityStack.contains(simpleName)) {
            this.activityStack.add(simpleName);
        }
    }

    /**
     * Compares only class names against the last entry, so any instance of the top class counts as
     * the top.
     */
    public boolean isTopActivity(Activity activity) {
        if (this.activityStack.size() == 0 || activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass()
                                                                                                                          .getSimpleName())) {
            return true;
        }
        String simpleName = activity.getClass()
                                    .getSimpleName();
        LinkedList<String> linkedList = this.activityStack;
        return simpleName.equals(linkedList.get(linkedList.size() - 1));
    }

    /**
     * Removes the name on the first destroy of that class, even if another instance of the same
     * class is still alive.
     */
    private void removeActivity(Activity activity) {
        if (activity != null && activity.getClass() != null && !TextUtils.isEmpty(activity.getClass()
                                                                                           .getSimpleName())) {
            String simpleName = activity.getClass()
                                        .getSimpleName();
            if (this.activityStack.contains(simpleName)) {
                this.activityStack.remove(simpleName);
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes by callers change this tracker's state.
     */
    public LinkedList<String> getActivityStack() {
        return this.activityStack;
    }

    public boolean isPaused() {
        return this.paused;
    }

    /**
     * Returns an empty string when nothing is recorded.
     */
    public String getTopActivityName() {
        if (this.activityStack.isEmpty()) {
            return "";
        }
        return this.activityStack.getLast();
    }

    /**
     * The instance is built when Holder is first loaded, on the first getInstance call, and JVM
     * class initialisation makes that happen only once.
     */
    public static class Holder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    public interface Callback2 {
        void onBackground();

        void onForeground();
    }
}
