/*
 * Reacts to the close of a shown native ad by dropping that ad's cached view and data from the
 * manager by ad id, then releasing the manager's tracked video view.
 */
package ad.banner.control;

import ad.banner.view.CloseListener;

public class CloseAdCallback implements CloseListener {
    public final NativeAdLoadListener loadListener;

    public CloseAdCallback(NativeAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onClose() {
        try {
            loadListener.manager.mNativeViews.remove(loadListener.controller.getAdId());
            loadListener.manager.mNativeBeans.remove(loadListener.controller.getAdId());
            loadListener.manager.closeMsg(loadListener.controller);
        } catch (Throwable e) {

        }
    }

}
