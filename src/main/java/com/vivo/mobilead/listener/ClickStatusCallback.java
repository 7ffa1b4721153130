package com.vivo.mobilead.listener;

/**
 * A view that tracks the touches on it: whether the last gesture was a click, whether it was
 * touched at all, and when.
 */
public interface ClickStatusCallback {

    boolean isClicked();

    boolean isTouchable();

    long getTouchTime();
}
