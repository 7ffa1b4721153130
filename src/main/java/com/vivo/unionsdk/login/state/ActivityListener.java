/*
 * Callback receiving each new state value that StateDispatcher.setState broadcasts.
 */
package com.vivo.unionsdk.login.state;

public interface ActivityListener {
    void onStateChanged(int state);
}
