/*
 * Generic callback taking event, params and action strings.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String event, String params, String action);
}
