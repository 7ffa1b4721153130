package app.video.animation;

import app.video.xml.SceneGroup;

/**
 * An animation that moves a scene group.
 */
public class PositionAnimation extends Animation {
    public PositionAnimation(SceneGroup target) {
        super(target);
    }
}
