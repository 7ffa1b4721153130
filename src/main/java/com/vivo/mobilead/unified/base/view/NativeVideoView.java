/*
 * Wraps a VideoView that fills the frame and passes its player events to an optional
 * MediaListener: prepared becomes onVideoCached, completion becomes onVideoCompletion and errors
 * become onVideoError. start() reports onVideoStart the first time and onVideoPlay after that,
 * using a flag that release() clears. Every callback first checks that the listener is not null.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * The media view of a native video ad: plays the ad's video and tells its {@link MediaListener}
 * when the video is ready, starts, pauses, plays on, fails or ends.
 */
public class NativeVideoView extends FrameLayout {

    protected final VideoView videoView;
    private MediaListener mediaListener;
    /**
     * True from the first start() until release(); it decides whether start() reports a start or a
     * resume.
     */
    private boolean started;
    /** Plays the video without sound. */
    protected boolean muted;

    public NativeVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(videoView, params);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Volume is set only when the player is prepared, so muted must be set before the
                // video prepares.
                if (muted) {
                    mp.setVolume(0f, 0f);
                }
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mediaListener != null) {
                    // The what code becomes the error code and the extra code becomes the message,
                    // so what 1 with extra -1004 gives the message "-1004".
                    mediaListener.onVideoError(new VivoAdError(what, String.valueOf(extra)));
                }
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener.
                return true;
            }
        });
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    /** Starts the video, or plays it on after a pause. */
    public void start() {
        videoView.start();
        if (mediaListener != null) {
            if (started) {
                mediaListener.onVideoPlay();
            } else {
                mediaListener.onVideoStart();
            }
        }
        // The flag is set after reporting, so the first call still sees false and reports
        // onVideoStart.
        started = true;
    }

    public void pause() {
        // A pause while the video is not playing reports nothing, so repeated pauses report only
        // once.
        if (videoView.isPlaying()) {
            videoView.pause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    public void release() {
        videoView.stopPlayback();
        started = false;
    }
}
