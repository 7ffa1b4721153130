/*
 * Single no-argument callback, which ProcessUtils.exitApp runs just before the app shuts down.
 */
package app.ui.callback;

public interface Callback2 {
    void onCallback();
}
