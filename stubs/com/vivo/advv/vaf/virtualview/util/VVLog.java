package com.vivo.advv.vaf.virtualview.util;

import android.util.Log;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): the renderer's log. */
public final class VVLog {

    private VVLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
