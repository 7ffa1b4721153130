package com.vivo.advv.vaf.framework;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): the renderer context, holding its view manager. */
public class VafContext {
    private final ViewManager viewManager = new ViewManager();

    public ViewManager getViewManager() {
        return viewManager;
    }
}
