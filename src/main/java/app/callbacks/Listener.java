package app.callbacks;

import ad.nativebridge.AdController;

public abstract class Listener extends IntSink {
    public abstract void onShow(AdController adController);

    public abstract void onHide(AdController adController);

    public abstract void onFinish(AdController adController);
}
