package com.vivo.mobilead.unified.base.callback;

/**
 * Hears what the user does on the control layer of a reward ad.
 */
public interface AdActionCallback {

    void onAdClick();

    void onAdRetry();

    void onCloseClick();

    void onMuteChanged();

    void onDialogShow();

    void onDialogDismiss();
}
