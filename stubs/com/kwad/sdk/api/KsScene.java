package com.kwad.sdk.api;

/** Stand-in for Kuaishou's KsScene: the ad position of a load (and the bid response it answers). */
public final class KsScene {
    private KsScene() {
    }

    public static final class Builder {
        public Builder(long posId) {
        }

        public Builder setBidResponseV2(String bidResponse) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
