package app.video.xml.property;

import app.video.xml.scene.SceneContext;

/**
 * Reads a node's "extend" attribute: the name of a scene variable that holds the extend text, or the text itself,
 * and hands the text to the listener.
 */
public class ExtendParser {

    public interface ExtendListener {
        void onExtend(String extendText);
    }

    public ExtendParser(SceneContext scene, String extend, ExtendListener listener) {
        String value = scene.getVariable(extend);
        listener.onExtend(value != null ? value : extend);
    }
}
