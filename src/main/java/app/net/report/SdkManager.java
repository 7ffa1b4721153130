/*
 * Process-wide singleton, created when the class loads, that holds the Application, a weak
 * reference to the front activity, a lazily loaded RemoteConfig, one session callback and the
 * state listeners. init must run first: until then the context is null, the top activity stays
 * null unless setActivity is called, and getRemoteConfig returns null. The config getters forward
 * to ConfigManager and AppConfig instead of storing values here. State is sticky, so each listener
 * added later has the last event and status replayed to it.
 */
package app.net.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.RemoteConfig;
import app.config.XmlConfig;
import privacy.PrivacyManager;
import app.settings.ConfigManager;
import app.util.AppLog2;

/**
 * The process-wide session: the Application and the Activity on top, the app's config, SDK state listeners.
 * (AdInjector knew it as {@code app.sdk.core.manager.session.SdkManager}; its import points here.)
 */
public class SdkManager {
    private static final String TAG = "SdkManager";
    /**
     * Eager singleton; getSharedInstance and getInstance both return this same object.
     */
    private static final SdkManager sharedInstance = new SdkManager();

    private Application application;
    /**
     * Held weakly so a finished activity can still be garbage collected. It starts empty, so
     * getActivity returns null until an activity is created, resumed or set.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private RemoteConfig remoteConfig;
    private ResultCallback sessionCallback;
    private final List<StateListener> stateListeners = new ArrayList<>();
    private Event lastEvent;
    private Status lastStatus;

    public interface ResultCallback {
        void onResult(int result);
    }

    public interface StateListener {
        void onStateChanged(Event event, Status status);
    }

    public static SdkManager getSharedInstance() {
        return sharedInstance;
    }

    public static SdkManager getInstance() {
        return sharedInstance;
    }

    /** Called once by the Application: remembers it and follows which Activity is on top. */
    public void init(Application app) {
        application = app;
        // Both creation and resume mark an activity as the one on top, so the most recently
        // resumed activity wins. Start, pause and stop leave the field unchanged.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the one remembered. Example: A
                // resumed, then B resumed, then A destroyed leaves B on top.
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Returns the same object as getApplication, typed as a Context; it is null before init.
     */
    public Context getContext() {
        return application;
    }

    public Activity getActivity() {
        return topActivity.get();
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    /** Sets the Activity the SDK works on (the game's activity calls this in onCreate). */
    public void setActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public boolean logEnabled() {
        return AppConfig.getInstance().isDebugMode();
    }

    /** Whether the player agreed to the privacy policy (AccountManager starts the vivo SDK only then). */
    public boolean updateEnabled() {
        // Needs init to have run first, because the privacy state is read using the Application as
        // its context.
        return PrivacyManager.getInstance(getContext()).isAgreed();
    }

    public XmlConfig getConfig() {
        return ConfigManager.getDefault().getConfig();
    }

    public void setConfig(XmlConfig config) {
        ConfigManager.getDefault().setConfig(config);
    }

    public RemoteConfig getRemoteConfig() {
        // Loaded on the first call after init and cached. Before init the method returns null and
        // tries again on the next call; a null result from load is also retried on every call.
        if (remoteConfig == null && application != null) {
            remoteConfig = RemoteConfig.load(application);
        }
        return remoteConfig;
    }

    public AppConfig getAppConfig() {
        return AppConfig.getInstance();
    }

    /** The login session callback; called with the result when the session is known. */
    public void setSessionId(ResultCallback callback) {
        // Only one callback is kept: a new one replaces the old, and passing null stops
        // notifications.
        sessionCallback = callback;
    }

    public void notifySession(int result) {
        // With no callback set, the result is dropped, not queued for a later setSessionId.
        if (sessionCallback != null) {
            sessionCallback.onResult(result);
        }
    }

    /** Attribution (click time, media source) goes to the report server. */
    public void reportAttribution(String clickTime, String mediaSource, int type) {
        // Only writes the three values to the info log; this method sends nothing itself.
        AppLog2.logInfo(TAG, "attribution " + clickTime + " " + mediaSource + " " + type);
    }

    public void addStateListener(StateListener listener) {
        // Duplicates are not filtered, so adding the same listener twice calls it twice on each
        // notifyState.
        stateListeners.add(listener);
        // Replays the latest event and status at once, on the caller's thread, so a listener added
        // late still hears READY.
        if (lastEvent != null) {
            listener.onStateChanged(lastEvent, lastStatus);
        }
    }

    public void notifyState(Event event, Status status) {
        // Stored before notifying, so a listener added from inside a callback gets the new state
        // replayed. Because the loop runs over a copy, that listener is not also called again in
        // this loop.
        lastEvent = event;
        lastStatus = status;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.onStateChanged(event, status);
        }
    }
}
