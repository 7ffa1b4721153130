package app.video.xml.report;

/**
 * Hears when a named video of a scene starts or pauses.
 */
public interface PlaybackListener {
    void onPlayStart(String name);

    void onPlayPause(String name);
}
