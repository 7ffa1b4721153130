package app.net.report;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Hands the game activity's lifecycle to the SDK parts that registered for it. */
public final class SdkBootstrap {

    /** An SDK part that follows the game activity. */
    public interface Callback {
        void onActivityCreated(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        void onNewIntent(Activity activity, Intent intent);
    }

    private static final List<Callback> callbacks = new ArrayList<>();

    private SdkBootstrap() {
    }

    public static void register(Callback callback) {
        callbacks.add(callback);
    }

    public static void onActivityCreated(Activity activity) {
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onActivityCreated(activity);
        }
    }

    public static void onActivityResumed(Activity activity) {
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onActivityResumed(activity);
        }
    }

    public static void onActivityPaused(Activity activity) {
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onActivityPaused(activity);
        }
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void dispatchNewIntent(Activity activity, Intent intent) {
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onNewIntent(activity, intent);
        }
    }
}
