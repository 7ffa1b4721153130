package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.event.EventManager;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): the renderer context, holding its view manager, its string ids and the Android context views are made with. */
public class VafContext {
    private final ViewManager viewManager = new ViewManager();
    private final StringLoader stringLoader = new StringLoader();
    private final EventManager eventManager = new EventManager();
    private final Context context;

    public VafContext(Context context) {
        this.context = context;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public Context forViewConstruction() {
        return context;
    }
}
