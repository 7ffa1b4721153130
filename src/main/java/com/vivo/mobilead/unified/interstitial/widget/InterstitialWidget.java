package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickable;

/**
 * A frame on an interstitial ad that is one clickable ad widget; each kind of widget keeps its
 * own touch point and listener and reports its clicks itself.
 */
public abstract class InterstitialWidget extends FrameLayout implements ADWidgetClickable {

    public InterstitialWidget(Context context) {
        super(context);
    }
}
