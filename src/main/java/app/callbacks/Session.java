/*
 * Abstract IntSink subclass that pairs event hooks with logEvent, which takes four strings, and
 * finish(); onLoad and open also receive an AdHost.
 */
package app.callbacks;

import java.util.HashMap;

import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;

public abstract class Session extends IntSink {
    /**
     * Public and mutable, so any holder of the Session can replace its Task; it stays null unless
     * something assigns it.
     */
    public Task task;

    public abstract void logEvent(String category, String action, String label, String fallbackValue);

    public abstract void finish();

    public abstract void onLoad(AdController adController, AdHost adHost);

    public abstract void onChild(AdController adController);

    public abstract void onShow(AdController adController);

    public abstract void open(AdController adController, AdHost adHost);

    public abstract void clear(HashMap<String, String> params);
}
