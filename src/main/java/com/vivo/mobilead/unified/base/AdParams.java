package com.vivo.mobilead.unified.base;

/**
 * Parameters of an ad load: the position id and the load settings.
 */
public class AdParams {

    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;
    private final int nativeExpressWidth;
    private final int videoPolicy;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.videoPolicy = builder.videoPolicy;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    /** Width asked for an express ad, in dp; -1 when not set. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    /** When a video ad plays by itself: 0 only on Wi-Fi, 1 always, else never. */
    public int getVideoPolicy() {
        return videoPolicy;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 3000;
        private int splashOrientation = 1;
        private int nativeExpressWidth = -1;
        private int videoPolicy;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            this.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
