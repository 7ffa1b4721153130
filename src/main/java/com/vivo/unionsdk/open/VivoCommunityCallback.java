/*
 * Callback with a success flag, a string code and a message.
 */
package com.vivo.unionsdk.open;

public interface VivoCommunityCallback {
    void onCommunityResult(boolean success, String code, String msg);
}
