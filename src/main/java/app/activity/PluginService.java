package app.activity;

import android.app.Application;
import android.content.Context;

import app.services.callback.FinishCallback;

/** The plug-in service: started with the process by the service locator. */
public interface PluginService {
    void attachApplication(Application app);

    void init(Context context);

    void setFinishCallback(FinishCallback callback);
}
