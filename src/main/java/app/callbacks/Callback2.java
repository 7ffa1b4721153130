package app.callbacks;

import ad.nativebridge.AdController;

public abstract class Callback2 extends IntSink {
    public abstract void onAttach(AdController adController);

    public abstract void onStopped(AdController adController);

    public abstract void onResume(AdController adController);

    public abstract void onDestroy(AdController adController);

    public abstract void onDetach(AdController adController);

    public abstract void onPause(AdController adController);
}
