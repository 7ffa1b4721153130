/*
 * Holds a native ad load's position id, set once through Builder and read by VivoNativeAd.loadAd;
 * no check is made, so a null id passes through.
 */
package com.vivo.mobilead.nativead;

/**
 * Parameters of a native ad load: the position id.
 */
public class NativeAdParams {

    private final String positionId;

    private NativeAdParams(Builder builder) {
        this.positionId = builder.positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
