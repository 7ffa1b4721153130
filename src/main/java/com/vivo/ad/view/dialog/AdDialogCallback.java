package com.vivo.ad.view.dialog;

/**
 * Told when an ad's information dialog ({@link com.vivo.ad.view.AdDialog}) is shown and dismissed.
 */
public interface AdDialogCallback {

    void onShow();

    void dismiss();
}
