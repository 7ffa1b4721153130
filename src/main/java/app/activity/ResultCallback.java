/*
 * Single-method callback that is handed an AdEvent when some operation completes.
 */
package app.activity;

import app.sdk.base.common.report.listener.AdEvent;

public interface ResultCallback {
    void onComplete(AdEvent event);
}
