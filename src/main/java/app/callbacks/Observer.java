/*
 * Abstract IntSink subclass declaring nine hooks that each receive an AdController, plus clear for
 * a String-to-String map. Nothing here fixes the order in which the hooks fire; callers decide it,
 * and a concrete subclass must implement all ten.
 */
package app.callbacks;

import java.util.HashMap;

import ad.nativebridge.AdController;

public abstract class Observer extends IntSink {
    public abstract void onError(AdController adController);

    public abstract void onOpen(AdController adController);

    public abstract void onRelease(AdController adController);

    public abstract void onRefresh(AdController adController);

    public abstract void onClose(AdController adController);

    public abstract void onLoad(AdController adController);

    public abstract void onClick(AdController adController);

    public abstract void onShow(AdController adController);

    public abstract void onFail(AdController adController);

    public abstract void clear(HashMap<String, String> params);
}
