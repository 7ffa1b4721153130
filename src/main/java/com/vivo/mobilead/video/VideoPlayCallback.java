package com.vivo.mobilead.video;

/**
 * Hears a video player: prepared, started, progress, paused, resumed, completed, stopped, failed. The views answer
 * under two names for some events: onVideoPrepared / onVideoReady, onProgress / onVideoProgressUpdate and
 * onVideoStop / onVideoStopped; the player calls the first name, which passes on to the second.
 */
public interface VideoPlayCallback {

    default void onVideoPrepared() {
        onVideoReady();
    }

    default void onVideoReady() {
    }

    void onVideoStart();

    default void onProgress(long position, long duration) {
        onVideoProgressUpdate(position, duration);
    }

    default void onVideoProgressUpdate(long position, long duration) {
    }

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    default void onVideoStop() {
        onVideoStopped();
    }

    default void onVideoStopped() {
    }

    void onVideoError(int code, int subCode, String message);

    default void onVideoStatusChanged(int status) {
    }

    default void onNetworkStateChanged(int state) {
    }
}
