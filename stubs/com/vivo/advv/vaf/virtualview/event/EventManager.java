package com.vivo.advv.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad SDK's relocated copy of Alibaba VirtualView (com.vivo.advv, served by no registry; a renderer is not rebuilt): the processors registered for each event type; an event goes to them in turn until one handles it. */
public class EventManager {
    private final List<Integer> types = new ArrayList<>();
    private final List<IEventProcessor> processors = new ArrayList<>();

    public void register(int type, IEventProcessor processor) {
        if (processor != null) {
            types.add(type);
            processors.add(processor);
        }
    }
}
