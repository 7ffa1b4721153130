package com.vivo.unionsdk.client.loader;

// Tag type of SdkManager's singleton constructor.
public final class Marker {
    private Marker() {
    }
}
