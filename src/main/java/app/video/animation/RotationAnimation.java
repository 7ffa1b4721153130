package app.video.animation;

import app.video.xml.SceneGroup;

/**
 * An animation that turns a scene group.
 */
public class RotationAnimation extends Animation {
    public RotationAnimation(SceneGroup target) {
        super(target);
    }
}
