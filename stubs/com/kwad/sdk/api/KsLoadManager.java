package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

/** Stand-in for Kuaishou's KsLoadManager: every feed ad load answers with one placeholder ad. */
public final class KsLoadManager {

    KsLoadManager() {
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        listener.onFeedAdLoad(Collections.<KsFeedAd>singletonList(new PlaceholderFeedAd()));
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }
}
