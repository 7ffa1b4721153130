package app.video.xml.report;

import java.util.Map;

/**
 * Reports the playback of a scene's video (scene name and type, position and duration in ms, the extend
 * parameters); the host of the scene sets it.
 */
public interface PlaybackReporter {
    void reportStart(String scene, int sceneType, int duration, Map extend);

    void reportPlayback(String scene, int sceneType, int position, int duration, Map extend);

    void reportStop(String scene, int sceneType, int position, int duration, Map extend);

    void reportComplete(String scene, int sceneType, int position, int duration, Map extend);
}
