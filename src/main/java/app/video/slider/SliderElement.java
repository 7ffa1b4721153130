package app.video.slider;

import app.video.xml.SceneElement;
import app.video.xml.scene.SceneContext;

/**
 * A slider node of an XML scene; it takes touches only while its group is visible.
 */
public class SliderElement extends SceneElement {
    public boolean enabled = true;

    public SliderElement(SceneContext scene) {
        super(scene);
    }

    /** "true" turns the slider on, any other state off. */
    public void setState(String state) {
        enabled = "true".equals(state);
    }
}
