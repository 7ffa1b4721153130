package com.vivo.mobilead.nnative.viewcallback;

/**
 * Marks an ad view as click area 3 (see NativeManager.getArea).
 */
public interface S3View {
}
