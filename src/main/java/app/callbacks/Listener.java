/*
 * Abstract IntSink subclass declaring five hooks that each take an AdController, plus clear for a
 * String map; a subclass implements all six.
 */
package app.callbacks;

import java.util.HashMap;

import ad.nativebridge.AdController;

public abstract class Listener extends IntSink {
    public abstract void onShow(AdController adController);

    public abstract void onHide(AdController adController);

    public abstract void onFinish(AdController adController);

    public abstract void onClose(AdController adController);

    public abstract void onFail(AdController adController);

    public abstract void clear(HashMap<String, String> params);
}
