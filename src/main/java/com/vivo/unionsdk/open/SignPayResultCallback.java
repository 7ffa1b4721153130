/*
 * Callback receiving a result code and a message string.
 */
package com.vivo.unionsdk.open;

public interface SignPayResultCallback {
    void onSignPayResult(int resultCode, String msg);
}
