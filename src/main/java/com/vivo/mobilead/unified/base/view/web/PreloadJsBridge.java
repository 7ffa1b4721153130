package com.vivo.mobilead.unified.base.view.web;

import android.webkit.JavascriptInterface;

/**
 * Tells the smart H5 page whether it was loaded ahead of being shown (the preload flag).
 */
public class PreloadJsBridge {
    private volatile int flag;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @JavascriptInterface
    public int getPreloadFlag() {
        return flag;
    }
}
