package com.vivo.ad.view;

import android.content.Context;

/**
 * A clickable ad image with square corners: the cover image of the video views, handing each
 * click to the widget click listener.
 */
public class AdImageView extends ClickableWidgetView {

    public AdImageView(Context context) {
        super(context, 0);
    }
}
