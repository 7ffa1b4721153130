package com.telrevex;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import app.config.AppConfig;
import app.core.support.common.util.PrefsStore;
import app.net.report.SdkManager;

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
    }
}
