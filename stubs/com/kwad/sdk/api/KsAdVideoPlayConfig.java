package com.kwad.sdk.api;

/** Stand-in for Kuaishou's KsAdVideoPlayConfig: sound and auto-start of a feed ad's video. */
public final class KsAdVideoPlayConfig {
    private KsAdVideoPlayConfig() {
    }

    public static final class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
