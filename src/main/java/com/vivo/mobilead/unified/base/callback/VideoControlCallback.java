package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * Hears the controls of a video ad: ready, clicks on the ad and its button, close, resume,
 * mute, play and pause.
 */
public interface VideoControlCallback {

    void onReady();

    void onAdClick(AdClickInfo clickInfo);

    void onButtonClick(AdClickInfo clickInfo);

    void onClose();

    void onResume();

    void onMuteClick();

    void onPlayClick();

    void onPauseClick();

    void onCloseClick();
}
