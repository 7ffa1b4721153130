package app.callbacks;

import ad.nativebridge.AdController;
import ad.nativebridge.AdHost;

public abstract class StateHandler extends IntSink {
    public abstract void onStart(AdController adController);

    public abstract void onEvent(AdController adController, AdHost adHost);

    public abstract void onStop(AdController adController);
}
