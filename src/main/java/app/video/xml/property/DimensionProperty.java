package app.video.xml.property;

import app.video.xml.scene.SceneContext;

/**
 * A numeric property of a scene node read from an XML attribute: a number, or the name of a scene variable that
 * holds one; an absent or unreadable value gives the default. Dimension values (positions, sizes) are in the
 * scene's design pixels and are scaled to the screen. Setting a value tells the node's controller.
 */
public class DimensionProperty {

    /** A node whose properties drive its playback and placement. */
    public interface PlaybackController {
        void setProperty(String name, float value);

        void start();

        void pause();

        void resume();
    }

    public final SceneContext scene;
    public final String name;
    public final PlaybackController controller;
    public float value;

    public DimensionProperty(SceneContext scene, String name, String text, float defaultValue,
                             PlaybackController controller, boolean dimension) {
        this.scene = scene;
        this.name = name;
        this.controller = controller;
        Float parsed = parse(text);
        if (parsed == null && text != null && scene != null) {
            parsed = parse(scene.getVariable(text));
        }
        if (parsed == null) {
            this.value = defaultValue;
        } else {
            this.value = dimension && scene != null ? parsed * scene.scale : parsed;
        }
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        if (controller != null) {
            controller.setProperty(name, value);
        }
    }

    /** Hands the current value to the given controller. */
    public void applyTo(PlaybackController target) {
        target.setProperty(name, value);
    }

    private static Float parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
