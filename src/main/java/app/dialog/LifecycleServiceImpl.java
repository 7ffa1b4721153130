/*
 * Forwards each lifecycle, intent and activity-result callback of the ActivityResultListener
 * contract to the PayManager2 singleton and adds no logic of its own. Every override fetches the
 * instance through getInstance() and passes its arguments on unchanged. The order in which these
 * methods run is therefore set entirely by whoever calls the listener. preload() only touches the
 * singleton, so any work getInstance() does on first use happens then rather than at init.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.activity.ActivityResultListener;

@ServiceImpl
public class LifecycleServiceImpl implements ActivityResultListener {
    @Override
    public void handleIntent(Intent serviceIntent) {
        PayManager2.getInstance().activityOnNewIntent(serviceIntent);
    }

    @Override
    public void attachBaseContext(Application app, Context base) {
        PayManager2.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void preload() {
        // The returned instance is discarded, so this line matters only for what getInstance()
        // does when it runs.
        PayManager2.getInstance();
    }

    @Override
    public void init(Context ctx) {
        PayManager2.getInstance().init(ctx);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager2.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PayManager2.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PayManager2.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreate(Application app) {
        PayManager2.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PayManager2.getInstance().activityOnCreate(activity);
    }
}
