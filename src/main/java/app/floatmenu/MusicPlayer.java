/*
 * Keeps a single MediaPlayer for the app and holds only the application context.
 * playBackgroundMusic releases the current player before opening the asset, so only one track ever
 * plays. If the asset cannot be opened or prepared, the half-built player is released and player
 * stays null, which makes later pause and resume do nothing.
 */
package app.floatmenu;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import app.util.AppLog2;

/** Plays the game's background music from an asset; BackgroundMusic pauses and resumes it with the game. */
public class MusicPlayer {
    private static MusicPlayer instance;

    private final Context context;
    private MediaPlayer player;
    /**
     * Starts true and becomes false only after a successful start. pauseBackgroundMusic sets it
     * true even when there is no player.
     */
    private boolean mIsPaused = true;

    private MusicPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer(context);
        }
        return instance;
    }

    public void playBackgroundMusic(String assetPath, boolean loop) {
        if (player != null) {
            player.release();
            player = null;
        }
        MediaPlayer mediaPlayer = null;
        // try-with-resources closes the descriptor once the player is built. prepare() is
        // synchronous, so start() follows on a ready player.
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetPath)) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
            mIsPaused = false;
        } catch (IOException e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            AppLog2.logDebug("MusicPlayer", "cannot play " + assetPath + ": " + e);
        }
    }

    public void pauseBackgroundMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        mIsPaused = true;
    }

    public void resumeBackgroundMusic() {
        // With no player, mIsPaused is left as it was.
        if (player != null && !player.isPlaying()) {
            player.start();
            mIsPaused = false;
        }
    }

    public boolean ismIsPaused() {
        return mIsPaused;
    }
}
