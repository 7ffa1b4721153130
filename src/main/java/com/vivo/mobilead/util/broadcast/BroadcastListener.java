package com.vivo.mobilead.util.broadcast;

/**
 * The name the views give the broadcast event listener.
 */
public interface BroadcastListener extends EventListener {
}
