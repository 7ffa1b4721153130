package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

// A screen of the SDK (login web page, dialogs) shown inside the host activity PageHostActivity.
public class BaseActivityPage {
    public final Activity activity;
    public final Map<String, String> params;
    public final String appId;

    public BaseActivityPage(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.appId = activity.getPackageName();
    }

    public void onCreate() {
    }

    public void onShow() {
    }

    public void onDestroy() {
    }

    // Whether the page may be closed when the host is finished from outside.
    public boolean canFinish() {
        return true;
    }

    // 0: full screen page, 1: dialog page
    public int getPageType() {
        return 0;
    }

    public void finishPage() {
        activity.finish();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void forcePortrait() {
    }

    // True when the page handled the back key itself.
    public boolean onBackPressed() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
