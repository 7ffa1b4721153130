package com.vivo.advv.vaf.virtualview.event;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): hears the template's events; true where the event was handled. */
public interface IEventProcessor {

    boolean process(EventData data);
}
