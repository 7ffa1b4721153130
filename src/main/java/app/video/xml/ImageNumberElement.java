package app.video.xml;

import app.video.xml.scene.SceneContext;

/**
 * A node of an XML scene that shows a number with digit images.
 */
public class ImageNumberElement extends SceneElement {
    public ImageNumberElement(SceneContext scene) {
        super(scene);
    }
}
