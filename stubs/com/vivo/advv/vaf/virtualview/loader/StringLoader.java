package com.vivo.advv.vaf.virtualview.loader;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): attribute names to ids (the library's ids are the names' hash codes). */
public class StringLoader {

    public int getStringId(String str, boolean create) {
        return str == null ? 0 : str.hashCode();
    }
}
