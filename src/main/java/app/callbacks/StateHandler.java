/*
 * Abstract IntSink subclass declaring start, stop, load, fail, event and show hooks for an
 * AdController, plus clear; onEvent and onShow also take an AdHost.
 */
package app.callbacks;

import java.util.HashMap;

import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;

public abstract class StateHandler extends IntSink {
    public abstract void onStart(AdController adController);

    public abstract void onEvent(AdController adController, AdHost adHost);

    public abstract void onStop(AdController adController);

    public abstract void onLoad(AdController adController);

    public abstract void onFail(AdController adController);

    public abstract void onShow(AdController adController, AdHost adHost);

    public abstract void clear(HashMap<String, String> params);
}
