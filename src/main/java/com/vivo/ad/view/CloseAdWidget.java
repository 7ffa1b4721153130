package com.vivo.ad.view;

import android.content.Context;

/**
 * The ad's own close widget: the area, of the size the ad's {@link com.vivo.ad.model.AdWidgetConfig}
 * sets, that closes the card in place of the card's close icon.
 */
public class CloseAdWidget extends AdTouchView {

    public CloseAdWidget(Context context) {
        super(context);
    }
}
