/*
 * Declares a two-method callback for a confirm outcome and a cancel outcome.
 */
package app.cdkey.callback;

public interface CDKeyCallback {

    void onConfirm();

    void onCancel();
}
