package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 8 (see NativeManager.getArea).
 */
public interface S8View {
}
