package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 7 (see NativeManager.getArea).
 */
public interface S7View {
}
