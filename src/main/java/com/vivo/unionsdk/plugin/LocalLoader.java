package com.vivo.unionsdk.plugin;

import android.content.Context;

// Used when the vendor's service app is missing or too old to bind to: there is nothing to connect to,
// so connecting ends at once with result 4 (service app unavailable).
public class LocalLoader extends Launcher {
    public LocalLoader(Context context, String packageName, int appType, Listener listener) {
        super(context, packageName, appType, listener);
    }

    @Override
    public void connect() {
        if (listener != null) {
            listener.onConnectResult(4);
        }
    }
}
