package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.dynamic.AdVideoControl;

/**
 * The shake trigger of an ad's animation: when its shake manager counts a shake, the template element is clicked
 * as an area click (no touch point).
 */
public class ShakeView extends View {

    private final ViewBase element;
    private final AdVideoControl clickListener;

    /** {@code element} is the template element that acts for the ad; the other arguments name the views around it. */
    public ShakeView(Context context, ShakeManager shakeManager, View animView, View hintView, ViewBase element,
                     AdVideoControl clickListener, boolean autoJump) {
        super(context);
        this.element = element;
        this.clickListener = clickListener;
    }

    public void onShake() {
        if (clickListener != null && element != null) {
            clickListener.onTemplateAreaClick(element, null, element.isAutoDL());
        }
    }
}
