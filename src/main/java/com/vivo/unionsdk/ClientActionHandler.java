package com.vivo.unionsdk;

import android.content.Context;

// Tracks whether the game's link to the vendor client is active and whether the game is in front,
// stamping each change in ConnectionManager (the last time the game used the vendor client).
public class ClientActionHandler {
    private final Context context;
    private final int appType;
    private boolean active;
    private boolean foreground;

    public ClientActionHandler(Context context, int appType) {
        this.context = context.getApplicationContext();
        this.appType = appType;
    }

    public boolean isActive() {
        return active;
    }

    public void activate() {
        active = true;
        touch();
    }

    public void deactivate() {
        active = false;
        touch();
    }

    public void onForeground() {
        foreground = true;
        touch();
    }

    public void onBackground() {
        foreground = false;
        touch();
    }

    public boolean isForeground() {
        return foreground;
    }

    // The vendor client was reached at start.
    public void startClient() {
        active = true;
        touch();
    }

    private void touch() {
        ConnectionManager.getInstance(context).updateTimestamp(System.currentTimeMillis());
    }
}
