// Stand-in for the Reyun (SolarEngine) OAID plugin callback interface, com.reyun.plugin.oaid.IRegisterCallback.
package com.reyun.plugin.oaid;

public interface IRegisterCallback {
    @Deprecated
    default void onComplete() {
        onComplete("", null);
    }

    default void onComplete(String oaid, Exception exception) {
    }
}
