package app.activity;

import app.event.AdEvent;

public interface ResultCallback {
    void onComplete(AdEvent event);
}
