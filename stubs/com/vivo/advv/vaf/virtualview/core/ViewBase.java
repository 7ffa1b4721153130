package com.vivo.advv.vaf.virtualview.core;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): a template element, with the action parameter its template gives it. */
public class ViewBase {
    protected String mActionParam;

    public String getActionParam() {
        return mActionParam;
    }
}
