/*
 * Static fan-out for the game activity's lifecycle. Each dispatch method first calls the analytics
 * manager, then the social manager, then every registered Callback in registration order. Each
 * loop iterates a copy of the list, so a callback may register another without a
 * ConcurrentModificationException; a callback added during a dispatch is first called on the next
 * event. New-intent events skip analytics and reach only the social manager and the callbacks.
 */
package app.net.report;

import android.app.Activity;
import android.content.Intent;

import com.branefen.social.manager.SocialManager;
import com.talmetec.event.core.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

/** Hands the game activity's lifecycle to the analytics plug-ins, the social agents and the SDK parts that registered for it. */
public final class SdkBootstrap {

    /** An SDK part that follows the game activity. */
    public interface Callback {
        void onActivityCreated(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        void onNewIntent(Activity activity, Intent intent);
    }

    /**
     * Static and held for the life of the process in a plain ArrayList with no locking. register
     * and the dispatchers must not run at the same time on different threads.
     */
    private static final List<Callback> callbacks = new ArrayList<>();

    private SdkBootstrap() {
    }

    /**
     * No duplicate check and no unregister: registering the same callback twice makes it receive
     * every event twice, for as long as the process runs.
     */
    public static void register(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Both managers see the event before any callback does, so a callback can rely on analytics
     * and social already being updated for this activity.
     */
    public static void onActivityCreated(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
        SocialManager.getInstance().activityOnCreate(activity);
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onActivityCreated(activity);
        }
    }

    public static void onActivityResumed(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
        SocialManager.getInstance().activityOnResume(activity);
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onActivityResumed(activity);
        }
    }

    public static void onActivityPaused(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
        SocialManager.getInstance().activityOnPause(activity);
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onActivityPaused(activity);
        }
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AnalyticsManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        SocialManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void dispatchNewIntent(Activity activity, Intent intent) {
        SocialManager.getInstance().activityOnNewIntent(activity, intent);
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onNewIntent(activity, intent);
        }
    }
}
