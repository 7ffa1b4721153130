package sdk.ad.video.view.widget;

import sdk.ad.video.player.model.PlayerError;

/** Stand-in for the video SDK's listener of an ad video widget. */
public interface VideoListener {
    void onVideoInit(AdItem view);

    void onVideoLoading(AdItem view);

    void onVideoReady(AdItem view, long duration);

    void onVideoStart(AdItem view);

    void onVideoPause(AdItem view);

    void onVideoComplete(AdItem view);

    void onVideoError(AdItem view, PlayerError error);

    void onVideoCached(AdItem view);

    void onVideoPageOpen(AdItem view);

    void onVideoPageClose(AdItem view);
}
