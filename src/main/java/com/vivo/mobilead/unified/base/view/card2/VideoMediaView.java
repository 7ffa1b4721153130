package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;

/**
 * The media view of a card that shows only the ad's video: a {@link MediaView} with nothing
 * laid over it.
 */
public class VideoMediaView extends MediaView {

    public VideoMediaView(Context context, float scale) {
        super(context, scale);
    }
}
