package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 14 (see NativeManager.getArea).
 */
public interface S14View {
}
