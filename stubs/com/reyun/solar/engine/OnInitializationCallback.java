// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.OnInitializationCallback (not served by any registry).
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
