/*
 * Starts the floating menu and background music, then ties music playback to the app's activity
 * lifecycle. init runs its setup once per instance, then registers callbacks on the Application
 * taken from SdkManager. On each resume or pause, music is resumed or paused only when background
 * music is enabled and the activity's class name equals the activity name configured for the
 * current app name. The remaining lifecycle callbacks do nothing.
 */
package com.music;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.AppConfig;
import app.floatmenu.BackgroundMusic;
import app.floatmenu.FloatMenuHelper;
import app.net.report.SdkManager;
import app.settings.ConfigManager;
import app.util.AppLog2;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class MusicLifecycleHelper {

    private static String TAG = StringDecoder.decodeString(new byte[]{}, 216);

    /**
     * Guards only this instance; a separately created helper would run the setup and register
     * callbacks again.
     */
    private boolean isInit = false;

    private boolean isGameActivity(Activity activity) {
        String appName = AppConfig.getInstance().getAppName();
        String gameActivity = ConfigManager.getDefault().getValue(appName);
        String currActivity = activity.getClass().getName();
        AppLog2.logDebugWithTrace(TAG, StringDecoder2.decodeString(new byte[]{}, 158) + appName + StringDecoder2.decodeString(new byte[]{}, 157) + gameActivity + StringDecoder.decodeString(new byte[]{}, 26) + currActivity);
        // Compares fully qualified class names, so any other activity, including a subclass of the
        // configured one, does not match.
        return gameActivity.equals(currActivity);
    }

    private void registerLife() {
        Application application = SdkManager.getSharedInstance().getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                AppLog2.logDebugWithTrace(TAG, StringDecoder2.decodeString(new byte[]{}, 201));
                // openBgMusic is checked first, so the config lookup in isGameActivity is skipped
                // whenever music is disabled.
                if (BackgroundMusic.openBgMusic() && isGameActivity(activity)) {
                    BackgroundMusic.onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                AppLog2.logDebugWithTrace(TAG, StringDecoder.decodeString(new byte[]{}, 18));
                if (BackgroundMusic.openBgMusic() && isGameActivity(activity)) {
                    BackgroundMusic.onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    public void init(Context context) {
        if(isInit) {
            return;
        }
        AppLog2.logDebugWithTrace(TAG, StringDecoder.decodeString(new byte[]{}, 167) + context);
        // The flag is set before the setup calls, so if one of them throws, later init calls still
        // return early.
        isInit = true;
        FloatMenuHelper.showFloat();
        BackgroundMusic.initMusic();
        // Registered last, so only lifecycle events after init reach the callbacks; an activity
        // already resumed sends no onResume until it resumes again.
        registerLife();
    }

}
