package com.vivo.mobilead.util.broadcast;

/**
 * Hears the SDK's broadcast events.
 */
public interface EventListener {

    void onEvent(EventMessage event);
}
