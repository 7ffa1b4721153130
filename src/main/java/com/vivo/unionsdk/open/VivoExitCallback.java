/*
 * Callback told whether the player cancelled or confirmed exit.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
