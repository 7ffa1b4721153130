/*
 * Tracks one ad unit's lifecycle and forwards its events to an optional AdListener. An
 * AdController is attached at most once: it gets the resolved unit id and the raw unit id, and its
 * state is set to 1. Closing notifies the listener first, then destroy unregisters the session
 * from AdManager, sets the view state to 0 and drops both view and listener. After that, every
 * notify method does nothing.
 */
package ad.nativebridge;

import com.nativeutil.NativeBridge;

public class AdSession {

    /**
     * Raw id; getUnitId passes it through NativeBridge.resolveNative, and attachView sends the
     * view both forms.
     */
    public String unitId = "";

    public AdController adView = null;

    public AdListener listener = null;
    /**
     * Starts at -1; no method shown here changes it.
     */
    public int loadState=-1;

    public boolean loadRequested = false;

    public interface AdListener {
        void onResult(boolean success);
        void onClose();
        void onError();
        void onLoaded();
        void onShow();
        void onClick();
        void onData(AdData data);
        void onDataChanged(AdData data);
    }


    public int getLoadState() { return loadState; }

    public String getUnitId(){
        return NativeBridge.resolveNative(unitId);
    }
    public void loadWith(AdController ad) {
        if (loadRequested) return; // 避免重复加载
        loadRequested = true;

        if (ad != null && adView == null) {
            attachView(ad);
            if (listener != null) listener.onLoaded();
        }
        // Reports true whenever some view is attached, even one attached earlier by loadView
        // rather than the ad passed here.
        if (listener != null) listener.onResult(adView != null);
    }

    public void notifyError() {
        if (listener != null) listener.onError();
    }

    /**
     * A second controller is ignored once one is attached. ad must be non-null when no view is
     * attached, because its methods are called immediately.
     */
    public void attachView(AdController ad){
        if(adView == null) {
            this.adView = ad;
            adView.setUnitId(getUnitId());
            adView.bindUnitId(unitId);
            adView.setState(1);
        }
    }

    public void destroy() {
        AdManager.getInstance().unregister(this);
        if (adView != null) {
            adView.setState(0);
            adView = null;
        }
        listener = null;
    }

    public AdController getAdView(){
        return this.adView;
    }

    /**
     * Does the same attach-and-notify as loadWith, but without the once-only guard and without
     * onResult.
     */
    public void loadView(AdController ad) {
        if (adView == null && ad != null) {
            attachView(ad);
            if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    public void notifyData(AdData ad) {
        if (listener != null) {
            listener.onData(ad);
        }
    }
    public void notifyDataChanged(AdData ad) {
        if (listener != null) {
            listener.onDataChanged(ad);
        }
    }
    public void notifyShow(){
        if (listener != null){
            listener.onShow();
        }
    }
    public void notifyClick(){
        if (listener != null){
            listener.onClick();
        }
    }
    public void notifyClose(){
        if (listener != null){
            listener.onClose();
        }
        // The listener is called before release, because destroy clears it.
        release();
    }
    public void release(){
        destroy();
    }

}
