package com.kwad.sdk.api;

import java.util.List;

/** Stand-in for Kuaishou's KsLoadManager: loads no ad, every feed ad load answers through onError. */
public final class KsLoadManager {
    /** The error code this stand-in answers with (no ad). */
    public static final int NO_AD = 40003;

    KsLoadManager() {
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        listener.onError(NO_AD, "no ad (Kuaishou stand-in)");
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }
}
