package app.video.xml;

import app.video.xml.scene.SceneContext;

/**
 * A text node of an XML scene.
 */
public class TextElement extends SceneElement {
    public TextElement(SceneContext scene) {
        super(scene);
    }
}
