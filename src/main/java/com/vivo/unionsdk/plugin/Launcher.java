package com.vivo.unionsdk.plugin;

import android.content.Context;

// A way to reach the vendor's service for one game package; the listener hears how connecting ended (0 = connected).
public abstract class Launcher {
    protected final Context context;
    protected final String packageName;
    protected int appType;
    protected Listener listener;
    private boolean started;

    public interface Listener {
        void onConnectResult(int result);
    }

    public Launcher(Context context, String packageName, int appType, Listener listener) {
        this.context = context;
        this.packageName = packageName;
        this.appType = appType;
        this.listener = listener;
    }

    public void start() {
        started = true;
        connect();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public abstract void connect();
}
