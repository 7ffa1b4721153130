package com.vivo.advv;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): text helpers. */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
