package com.vivo.ad.view;

import android.content.Context;

import java.io.File;

/**
 * A rounded clickable ad image (an app icon on the cards) that also takes GIF data.
 */
public class AdStyleView extends ClickableWidgetView {

    public AdStyleView(Context context, int radius) {
        super(context, radius);
    }

    public void loadImage(byte[] data, File file) {
        setImageData(data, file);
    }

    public void setGifData(byte[] data, File file) {
        setImageData(data, file);
    }
}
