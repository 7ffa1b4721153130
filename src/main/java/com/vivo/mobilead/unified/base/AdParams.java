package com.vivo.mobilead.unified.base;

/**
 * Parameters of an ad load: the position id and the load settings.
 */
public class AdParams {

    private final String positionId;
    private final int nativeExpressWidth;
    private final int videoPolicy;
    private final String sourceAppend;
    private final Boolean audioFocus;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.videoPolicy = builder.videoPolicy;
        this.sourceAppend = builder.sourceAppend;
        this.audioFocus = builder.audioFocus;
    }

    public String getPositionId() {
        return positionId;
    }

    /** Width asked for an express ad, in dp; -1 when not set. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    /** When a video ad plays by itself: 0 only on Wi-Fi, 1 always, else never. */
    public int getVideoPolicy() {
        return videoPolicy;
    }

    /** What the ad's reports append as their source; "" where nothing is set. */
    public String getSourceAppend() {
        return sourceAppend;
    }

    /** Whether the ad's video takes the audio focus (plays with sound); null where not set. */
    public Boolean getAudioFocus() {
        return audioFocus;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 3000;
        private int splashOrientation = 1;
        private int nativeExpressWidth = -1;
        private int videoPolicy;
        private String sourceAppend = "";
        private Boolean audioFocus;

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

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
