/*
 * Connects the service interface to PluginManager. init starts its one-time plugin loading.
 * setFinishCallback wraps the callback in a FinishListener that does nothing for a null callback.
 */
package app.plugin.core;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.activity.PluginService;
import app.services.callback.FinishCallback;

@ServiceImpl
public class PluginEntry implements PluginService {
    @Override
    public void attachApplication(Application app) {
    }

    @Override
    public void init(Context context) {
        PluginManager.getInstance().init();
    }

    @Override
    public void setFinishCallback(final FinishCallback callback) {
        // Replaces any earlier listener. Set it before init: with no plugins listed, the finish
        // signal is checked at once.
        PluginManager.getInstance().setFinishListener(new PluginManager.FinishListener() {
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }
}
