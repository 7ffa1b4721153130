package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 6 (see NativeManager.getArea).
 */
public interface S6View {
}
