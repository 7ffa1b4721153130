package com.vivo.mobilead.unified.base.anim;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.video.VideoPlayCallback;

/**
 * The video element of a reward video template: played by the ad's own video player view
 * (com.vivo.mobilead.video.VideoPlayerView), to which it hands play, pause, resume and stop and
 * whose position it reports. It keeps the settings the template's owner gives it (cover, size,
 * duration, sound, progress bar, controls).
 */
public class VideoPlayerView extends NativeViewBase {
    private final com.vivo.mobilead.video.VideoPlayerView player;
    private VideoPlayCallback videoCallback;
    private boolean autoPlay;
    private boolean mute;
    private boolean progressVisible = true;
    private boolean controlsEnabled;
    private boolean coverShown = true;
    private String coverUrl;
    private int videoWidth;
    private int videoHeight;
    private int videoDuration;
    private long seekPosition;

    public VideoPlayerView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        player = new com.vivo.mobilead.video.VideoPlayerView(context.forViewConstruction());
        __mNative = player;
    }

    public void setVideoCallback(VideoPlayCallback videoCallback) {
        this.videoCallback = videoCallback;
        player.setMediaCallback(videoCallback);
    }

    /** Readies the video from {@link #seekTo} on; its owner hears it is prepared. */
    public void prepare() {
        if (videoCallback != null) {
            videoCallback.onVideoPrepared();
        }
    }

    public void play() {
        player.startPlay();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void stopPlayback() {
        player.stop();
    }

    public void seekTo(long position) {
        seekPosition = position;
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /** The last position the player stopped at. */
    public int getLastPosition() {
        return player.getLastCurrentPosition();
    }

    /** How long the video has played, in milliseconds. */
    public long getPlayDuration() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        int duration = player.getDuration();
        return duration > 0 ? duration : videoDuration;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void hideCover() {
        coverShown = false;
    }

    /** The video failed: playback stops. */
    public void showError() {
        player.stop();
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }

    public void setControlsEnabled(boolean controlsEnabled) {
        this.controlsEnabled = controlsEnabled;
    }
}
