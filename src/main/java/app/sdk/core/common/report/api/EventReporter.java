package app.sdk.core.common.report.api;

import android.content.Context;

import java.util.HashMap;

/** Reports events to the app's report server; the service locator sets the one in use. */
public interface EventReporter {
    void report(Context context, String event, HashMap<String, String> params);

    void reportEvent(Context context, String event, HashMap<String, String> params);

    void track(String event, HashMap<String, Object> params);
}
