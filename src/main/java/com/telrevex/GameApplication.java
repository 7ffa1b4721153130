/*
 * Sets up the SDKs at process start in two stages. attachBaseContext hands the SDK session its
 * configuration, read from the config.xml asset, and gives the base context to the analytics
 * manager and the service locator. onCreate then initialises the session, app config, utilities,
 * lifecycle tracking, analytics, remote config, version reporting and the music helper. Because
 * attachBaseContext runs before onCreate, the session already holds its configuration when its
 * init is called. The class also supplies WorkManager's configuration.
 */
package com.telrevex;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

import com.blankj.utilcode.util.Utils;
import com.talmetec.event.core.AnalyticsManager;

import app.config.AppConfig;
import app.config.XmlConfig;
import app.core.support.common.util.PrefsStore;
import app.image.decode.ActivityStateTracker;
import app.image.decode.AppStateManager;
import app.image.decode.LifecycleListener;
import app.net.report.SdkManager;
import app.util.AssetReader;
import app.version.VersionReporter;
import ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services.ServiceLocator;

/**
 * The app's process start: gives the Application to the SDK session ({@link SdkManager}) and starts the parts of
 * the SDK that must run before the game's activity. WorkManager (the downloads) starts on first use with this
 * configuration, as library manifests are not merged.
 */
public class GameApplication extends Application implements Configuration.Provider {

    @Override
    public Configuration getWorkManagerConfiguration() {
        // A builder with no settings, so WorkManager runs on its defaults.
        return new Configuration.Builder().build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkManager.getSharedInstance().setConfig(XmlConfig.parse(AssetReader.readAsset("config.xml", base)));
        AnalyticsManager.getInstance().applicationAttachBaseContext(this, base);
        ServiceLocator.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.getSharedInstance().init(this);
        AppConfig.getInstance().initWith(this);
        Utils.init(this);
        PrefsStore.init(this);
        // Activity callbacks reach listeners in the order they were registered, so the tracker
        // hears each activity event before the LifecycleListener registered below does.
        registerActivityLifecycleCallbacks(ActivityStateTracker.getInstance());
        AppStateManager.getInstance().context = this;
        // The listener gets its manager before it is registered, and that manager's context is set
        // on the line above.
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
        ServiceLocator.getInstance().onApplicationCreate(this);
        com.config.RemoteConfig.initBridge();
        new com.music.MusicLifecycleHelper().init(this);
    }
}
