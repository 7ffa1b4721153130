package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 5 (see NativeManager.getArea).
 */
public interface S5View {
}
