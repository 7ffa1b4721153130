/*
 * Feeds activity lifecycle callbacks into an AppStateManager and turns them into app-level resume
 * and pause dispatches. pendingCount holds the hashCode of the latest started or resumed activity,
 * and 0 means the app counts as backgrounded. A start or resume seen while it is 0 dispatches
 * resume. A stop of the activity whose hash it holds resets it to 0 and dispatches pause. The
 * manager field must be assigned before the listener is registered, because every callback passes
 * it to static accessors that dereference it.
 */
package app.image.decode;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class LifecycleListener implements Application.ActivityLifecycleCallbacks {
    public AppStateManager manager;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppStateManager.logStateEvent(manager, StringDecoder2.decodeString(new byte[]{}, 213), activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppStateManager.logStateEvent(manager, StringDecoder.decodeString(new byte[]{}, 226), activity);
        // Read before the overwrite below, so the check sees whether the app was backgrounded.
        // Example: when switching from A to B, B starts while pendingCount holds A's hash, so no
        // resume is sent and pendingCount becomes B's hash.
        final int pendingInfo = AppStateManager.getPendingCount(manager);
        AppStateManager.setPendingCount(manager, activity != null ? activity.hashCode() : pendingInfo);
        if (pendingInfo == 0) {
            // 这里算作resume事件
            AppStateManager.dispatchResume(manager);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppStateManager.logStateEvent(manager, StringDecoder.decodeString(new byte[]{}, 13), activity);
        AppStateManager.setCurrentActivity(manager, activity);
        final int pendingInfo = AppStateManager.getPendingCount(manager);
        if (activity != null) {
            AppStateManager.setPendingCount(manager, activity.hashCode());
        }
        // If the matching start already dispatched resume, pendingCount is nonzero by now, so
        // resume is not sent twice.
        if (pendingInfo == 0) {
            AppStateManager.dispatchResume(manager);
        }
        // 记录打开方式
        if (AppStateManager.getLaunchType(manager) < 0 && AppStateManager.getCurrentActivity(manager) != null && AppStateManager.getCurrentActivity(manager).getIntent() != null) {
            // Recorded once per process: launchType stays -1 until the first resumed activity that
            // has an intent, then becomes 1 if that intent carried source bounds and 0 otherwise.
            AppStateManager.setLaunchType(manager, AppStateManager.getCurrentActivity(manager).getIntent().getSourceBounds() == null ? 0 : 1);
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppStateManager.logStateEvent(manager, StringDecoder.decodeString(new byte[]{}, 144), activity);
        final int pendingInfo = AppStateManager.getPendingCount(manager);
        // Fills pendingCount only when it is 0, so the stop that follows this pause can still
        // match and dispatch pause.
        if (pendingInfo == 0 && activity != null) {
            AppStateManager.setPendingCount(manager, activity.hashCode());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppStateManager.logStateEvent(manager, StringDecoder.decodeString(new byte[]{}, 41), activity);
        // Clears currentActivity only while the stopped activity is still the recorded one, so a
        // newer activity resumed before this stop keeps its place.
        if (AppStateManager.getCurrentActivity(manager) == activity) {
            AppStateManager.setCurrentActivity(manager, null);
        }
        // Only the activity that last set pendingCount triggers pause. Example: pressing Home from
        // B stops B, whose hash matches, so pendingCount becomes 0 and pause is dispatched;
        // stopping A after B has started does nothing.
        if (activity != null && activity.hashCode() == AppStateManager.getPendingCount(manager)) {
            AppStateManager.setPendingCount(manager, 0);
            AppStateManager.dispatchPause(manager);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppStateManager.logStateEvent(manager, StringDecoder.decodeString(new byte[]{}, 32), activity);
    }
}
