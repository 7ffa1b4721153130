package app.config;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import app.settings.ConfigManager;

/**
 * The app's own settings: the launcher activity and its orientation, the permissions it asks for,
 * and the values and switches read from the app config ({@link ConfigManager}, assets/config.xml). Unset switches are off.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    private Context context;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static AppConfig getInstance() {
        return instance;
    }

    public void initWith(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public void bindActivity(Activity act) {
        activity = new WeakReference<>(act);
        initWith(act);
    }

    public void prepare(Activity act) {
        bindActivity(act);
    }

    private Context context() {
        return context;
    }

    private ComponentName launcher() {
        Context ctx = context();
        if (ctx == null) {
            return null;
        }
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        return intent == null ? null : intent.getComponent();
    }

    /** The launcher (game) activity's class name. */
    public String getAppName() {
        ComponentName launcher = launcher();
        return launcher == null ? "" : launcher.getClassName();
    }

    /** The launcher activity's screen orientation as the manifest gives it. */
    public int getOrientation() {
        ComponentName launcher = launcher();
        if (launcher == null) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        try {
            return context().getPackageManager().getActivityInfo(launcher, 0).screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    /** The permissions the manifest asks for. */
    public String[] getPermissions() {
        Context ctx = context();
        if (ctx == null) {
            return new String[0];
        }
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }

    public String getValue(String key) {
        return ConfigManager.getDefault().getValue(key);
    }

    public String getConfigValue(String key) {
        return ConfigManager.getDefault().getValue(key);
    }

    public String getString(String key) {
        return ConfigManager.getDefault().getValue(key);
    }

    /** Age-rating icon (1-3); 0 when the config sets none. */
    public int getAgeTipsType() {
        return intValue("age_tips");
    }

    /** The user agreement URL; empty when the config sets none. */
    public String getUserAgreementUrl() {
        return getValue("user_agreement_url");
    }

    /** The link for the given index (agreement/privacy company, or the age-rating icon); empty when the config sets none. */
    public String getLinkUrl(Context ctx, int index) {
        return getValue("link_url_" + index);
    }

    public int getCloseButtonStyle() {
        return intValue("close_button_style");
    }

    public boolean isUpdateHidden() {
        return intValue("hide_update") == 1;
    }

    public boolean isForceUpdate() {
        return intValue("force_update") == 1;
    }

    public boolean isFullScreen() {
        return intValue("full_screen") == 1;
    }

    public boolean isDebugMode() {
        return intValue("debug_mode") == 1;
    }

    private int intValue(String key) {
        try {
            return Integer.parseInt(getValue(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The remote notice JSON. */
    public String getNotice() {
        return RemoteConfig.notice;
    }

    /** The container a splash ad is shown in. */
    public View createBannerView(Activity act, boolean fullScreen) {
        return new FrameLayout(act);
    }

    public void openUrl(Context ctx, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static void openLink(Activity act, String url) {
        if (act != null) {
            instance.openUrl(act, url);
        }
    }
}
