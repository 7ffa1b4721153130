package ads.placement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;

import app.config.AppConfig;

/** Keeps the game's activity and opens the SDK debug dialog on it. */
public class ActivityLauncher {
    private static final ActivityLauncher instance = new ActivityLauncher();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityLauncher getInstance() {
        return instance;
    }

    public void attach(Activity act) {
        activity = new WeakReference<>(act);
    }

    /** Shows the debug dialog: package, version and launcher of the app. */
    public void launch() {
        final Activity act = activity.get();
        if (act == null || act.isFinishing()) {
            return;
        }
        String version = "";
        try {
            PackageInfo info = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // own package: always present
        }
        new AlertDialog.Builder(act)
                .setTitle("Debug")
                .setMessage(act.getPackageName() + "\n" + version + "\n" + AppConfig.getInstance().getAppName())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
