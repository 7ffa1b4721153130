package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * The view an express ad hands to the app: holds the ad's own view (the ad model when vivo
 * served it, none for another network's ad) and tells the media listener about its video.
 */
public class VivoNativeExpressView extends FrameLayout {

    protected AdModel adModel;
    protected IBidding bidding;
    protected MediaListener mediaListener;

    public VivoNativeExpressView(Context context, AdModel adModel, IBidding bidding) {
        super(context);
        this.adModel = adModel;
        this.bidding = bidding;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Releases the ad's view. */
    public void destroy() {
    }
}
