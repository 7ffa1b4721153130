package com.vivo.ad.view;

import android.content.Context;

import com.vivo.mobilead.lottie.LottieAnimationView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The view that plays an ad's Lottie animation from its file in the disk cache. */
public class LottieView extends LottieAnimationView {

    public interface OnCompositionLoadedListener {
        void onCompositionLoaded(boolean success);
    }

    private int type;
    private ShakeManager shakeManager;

    public LottieView(Context context) {
        super(context);
    }

    /** The animation's type (see AnimConfig). */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The shake detector that stops with this animation. */
    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    /** Stops the animation and its shake detector. */
    public void stop() {
        cancelAnimation();
        if (shakeManager != null) {
            shakeManager.stop();
        }
    }

    /**
     * Plays the animation kept at {@code path}; {@code cacheKey} names it.
     *
     * @throws IOException where the file cannot be read
     */
    public void loadAnimation(String path, String cacheKey) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            setAnimationFromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), cacheKey);
        }
    }

    /** The listener hears whether the animation's composition loaded. */
    public void setOnCompositionLoadedListener(final OnCompositionLoadedListener listener) {
        addLottieOnCompositionLoadedListener(composition -> listener.onCompositionLoaded(true));
        setFailureListener(error -> listener.onCompositionLoaded(false));
    }
}
