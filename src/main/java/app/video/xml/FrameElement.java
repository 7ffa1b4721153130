package app.video.xml;

import app.video.xml.scene.SceneContext;

/**
 * A frame-animation node of an XML scene.
 */
public class FrameElement extends SceneElement {
    public FrameElement(SceneContext scene) {
        super(scene);
    }
}
