/*
 * Extends the Unity player activity with state flags for splash and reward or interstitial ads, a
 * vibration helper and a version lookup. onCreate publishes the instance in the static
 * currentActivity. onStart fetches the vibrator service that doVibrator later uses on the UI
 * thread. StartSplashTimer clears the splash flag for 20 seconds. None of the public flags is read
 * in this class, and the only one it changes by itself is needShowSplashAd.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

// 扩展 UnityPlayerActivity 类
public class CustomUnityPlayerActivity extends UnityPlayerActivity {

    private static final String TAG = "UnitySplash";
    public boolean isPlayingRewardAdOrInsertAd;
    /**
     * Static handle to the most recently created instance, set in onCreate;
     * UnityCallAndroid.DoVibrator reads it to post vibration onto the UI thread.
     */
    public static CustomUnityPlayerActivity currentActivity;
    private boolean isRemovedSpAd = false;
    private boolean isShowingSpAd = false;
    public Boolean isFirstOpen = true;
    public FrameLayout frameLayout;
    public SharedPreferences sharedPreferences;
    private Vibrator vibrator;
    public Boolean tpIsInit = false;
    public Timer splashTimer = null;
    // 控制开屏显示
    public Boolean needShowSplashAd = true;

    // 控制是否已经显示过 Authorization
    public boolean isAuthorizationShowed = false;
    public boolean isUseEEA = false;
       // 控制是否是用测试设备
       public boolean isUseTestDeivce = false;
   public boolean isResetUMP = false;
   public  boolean  delayInitAds = false;
   public boolean isBreakUMP = false;

    /**
     * Reads the int versionCode of the given context's own package and turns it into a decimal
     * string, e.g. 42 becomes "42"; ctx, not this activity, decides which package is read.
     */
    public static String getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 获取失败时返回 "0"
        }

        return versionCode + "";
    }

    /**
     * These capitalized setters only store the flag; nothing in this class reads either value.
     */
    public void IsPlayingRewardAdOrInsertAd(boolean flag){
        this.isPlayingRewardAdOrInsertAd = flag;
    }
    public void IsRemovedSpAd(boolean flag){
        this.isRemovedSpAd = flag;
    }

    /**
     * Clears needShowSplashAd at once and restores it 20000 ms later; a second call cancels the
     * pending timer first, so the 20 seconds restart from the latest call.
     */
    public void StartSplashTimer() {
        needShowSplashAd = false;
        if (splashTimer != null ) {
            splashTimer.cancel();
            splashTimer = null;
        }
        // A daemon timer, so a pending task does not keep the process alive; its task runs on the
        // timer's own thread, not the UI thread.
        splashTimer = new Timer(true);
        // 20秒计时 切换开屏状态
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "Can Start TPSSSplash !!!!!!!!!!!!!!!");
               needShowSplashAd = true;
            }
        }, 20000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The vibrator is fetched here and not in onCreate, so doVibrator depends on onStart
        // having run at least once.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void doVibrator(final long milliseconds) {
        // Vibration is posted to the UI thread, so this method returns before the vibration
        // starts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vibrator.hasVibrator()) {
                    // API 26 and newer get a one-shot effect at amplitude 80 on the 1 to 255
                    // scale; older versions fall back to the duration-only call at default
                    // strength.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, 80));
                    } else {
                        vibrator.vibrate(milliseconds);
                    }
                }
            }
        });
    }
}
