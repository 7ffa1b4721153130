package com.telrevex;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.talmetec.event.core.AnalyticsManager;

import app.config.AppConfig;
import app.core.support.common.util.PrefsStore;
import app.image.decode.ActivityStateTracker;
import app.image.decode.AppStateManager;
import app.image.decode.LifecycleListener;
import app.net.report.SdkManager;
import app.version.VersionReporter;

/**
 * The app's process start: gives the Application to the SDK session ({@link SdkManager}) and starts the parts of
 * the SDK that must run before the game's activity.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.getSharedInstance().init(this);
        AppConfig.getInstance().initWith(this);
        Utils.init(this);
        PrefsStore.init(this);
        registerActivityLifecycleCallbacks(ActivityStateTracker.getInstance());
        AppStateManager.getInstance().context = this;
        LifecycleListener lifecycleListener = new LifecycleListener();
        lifecycleListener.manager = AppStateManager.getInstance();
        registerActivityLifecycleCallbacks(lifecycleListener);
        AnalyticsManager.getInstance().applicationOnCreate(this);
        AnalyticsManager.getInstance().init(this);
        app.analytics.AnalyticsManager.getSharedInstance().init();
        app.remote.config.AnalyticsManager.getInstance().initApplication(this);
        app.remote.config.AnalyticsManager.getInstance().start(this);
        app.analytics2.EventTracker.init(this);
        VersionReporter.reportVersion(this);
    }
}
