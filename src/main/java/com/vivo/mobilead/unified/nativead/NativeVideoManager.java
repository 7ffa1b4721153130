package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.view.card2.MediaView;
import com.vivo.mobilead.util.ConnectUtil;

/**
 * Keeps the video views of the native express ads on screen and plays the current one by itself
 * as the ad's video policy allows (0 only on Wi-Fi, 1 always, else never).
 */
public class NativeVideoManager {

    private static final NativeVideoManager INSTANCE = new NativeVideoManager();

    private int videoPolicy;
    private MediaView current;

    public static NativeVideoManager getInstance() {
        return INSTANCE;
    }

    public void setVideoPolicy(int videoPolicy) {
        this.videoPolicy = videoPolicy;
    }

    public void register(MediaView mediaView) {
        current = mediaView;
    }

    public void unregister(MediaView mediaView) {
        if (current == mediaView) {
            current = null;
        }
    }

    /** Whether a registered video may start by itself now. */
    public boolean isPlayable() {
        if (current == null) {
            return false;
        }
        if (videoPolicy == 1) {
            return true;
        }
        return videoPolicy == 0 && !ConnectUtil.isWifiOff(current.getContext());
    }

    public void playCurrent() {
        if (current != null) {
            current.resume();
        }
    }
}
