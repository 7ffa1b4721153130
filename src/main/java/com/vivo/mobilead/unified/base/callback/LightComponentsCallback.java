package com.vivo.mobilead.unified.base.callback;

/**
 * Hears the light (H5) components of an ad page through LightComponentsJsInterface.
 */
public interface LightComponentsCallback {
}
