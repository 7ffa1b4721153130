package com.vivo.mobilead.sdkutil;

/**
 * Hears an OAID request.
 */
public interface OaidCallback {

    void onSuccess(String oaid);

    void onFailure(Exception e);
}
