/*
 * Interface with one no-argument method, called when work has completed.
 */
package com.vivo.unionsdk.auth;

public interface CookieSyncCallback {
    void onComplete();
}
