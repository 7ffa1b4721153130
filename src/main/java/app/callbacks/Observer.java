package app.callbacks;

import ad.nativebridge.AdController;

public abstract class Observer extends IntSink {
    public abstract void onError(AdController adController);

    public abstract void onOpen(AdController adController);

    public abstract void onRelease(AdController adController);

    public abstract void onRefresh(AdController adController);

    public abstract void onClose(AdController adController);
}
