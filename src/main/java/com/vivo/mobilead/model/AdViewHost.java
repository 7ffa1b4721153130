package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * A rendered ad template handed to the ad's view: the renderer's context and the Android view that
 * holds the template. Released with the ad's view.
 */
public class AdViewHost {
    private VafContext vafContext;
    private View contentView;

    public AdViewHost(VafContext vafContext, View contentView) {
        this.vafContext = vafContext;
        this.contentView = contentView;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public View getContentView() {
        return contentView;
    }

    public void release() {
        vafContext = null;
        contentView = null;
    }
}
