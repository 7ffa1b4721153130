package com.vivo.advv.vaf.virtualview.event;

/**
 * Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is
 * not rebuilt): the event manager that processors register with. No template is rendered here, so no event is sent.
 */
public class EventManager {

    public void register(int type, IEventProcessor processor) {
    }
}
