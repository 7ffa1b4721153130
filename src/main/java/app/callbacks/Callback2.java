/*
 * Callback2 is an abstract IntSink subclass declaring twelve hooks, each receiving the
 * AdController concerned, plus a clear method. A concrete subclass must implement all thirteen,
 * and any order of calls comes from the invoking code.
 */
package app.callbacks;

import java.util.HashMap;

import ad.nativebridge.AdController;

public abstract class Callback2 extends IntSink {
    public abstract void onAttach(AdController adController);

    public abstract void onStopped(AdController adController);

    public abstract void onResume(AdController adController);

    public abstract void onDestroy(AdController adController);

    public abstract void onDetach(AdController adController);

    public abstract void onPause(AdController adController);

    public abstract void onLoad(AdController adController);

    public abstract void onShow(AdController adController);

    public abstract void onClose(AdController adController);

    public abstract void onFail(AdController adController);

    public abstract void onSkip(AdController adController);

    public abstract void onOpen(AdController adController);

    /**
     * Unlike the other hooks, clear takes a String-to-String HashMap instead of an AdController.
     */
    public abstract void clear(HashMap<String, String> params);
}
