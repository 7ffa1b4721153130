package app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** Process and activity events a lifecycle service (e.g. app.dialog.LifecycleServiceImpl) receives from the service locator. */
public interface ActivityCallback {
    void attachBaseContext(Application app, Context base);

    void preload();

    void init(Context context);

    void onApplicationCreate(Application app);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
