package com.vivo.advv.vaf.framework;

import android.content.res.Resources;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): the template view manager; converts rp (1/750 of the screen width) to pixels. */
public class ViewManager {

    public int rp2px(double rp) {
        return (int) (rp * Resources.getSystem().getDisplayMetrics().widthPixels / 750.0);
    }
}
