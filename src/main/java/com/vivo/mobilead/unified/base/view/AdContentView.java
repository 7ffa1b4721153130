package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The content area of an ad card, below its title: a frame the card adds and sizes.
 */
public class AdContentView extends FrameLayout {

    public AdContentView(Context context) {
        super(context);
    }
}
