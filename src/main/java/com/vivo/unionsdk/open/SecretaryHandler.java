/*
 * Handler told whether a feature is enabled, with a code, and of count changes.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onSecretaryEnable(boolean enabled, int code);

    void onMessageCountChanged(int count);
}
