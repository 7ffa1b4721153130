package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A MediaListener that does nothing, for listeners that want only some of the callbacks;
 * it also hears the play progress.
 */
public class MediaListenerAdapter implements MediaListener {

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoPlay() {
    }

    @Override
    public void onVideoError(VivoAdError error) {
    }

    @Override
    public void onVideoCompletion() {
    }

    @Override
    public void onVideoCached() {
    }

    public void onProgressUpdate(long current, long total) {
    }
}
