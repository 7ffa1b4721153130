package com.vivo.unionsdk.open;

// Init status listener the game may hand over in VivoConfigInfo; kept and passed on, never called back by this SDK part.
public interface InitCallback {
}
