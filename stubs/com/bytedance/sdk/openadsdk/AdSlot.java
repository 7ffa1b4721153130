package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's AdSlot: what an ad request asks for (code id, count, auto play, bid, view size). */
public final class AdSlot {
    private AdSlot() {
    }

    public static final class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder withBid(String bid) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
