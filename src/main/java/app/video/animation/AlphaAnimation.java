package app.video.animation;

import app.video.xml.SceneGroup;

/**
 * An animation that fades a scene group.
 */
public class AlphaAnimation extends Animation {
    public AlphaAnimation(SceneGroup target) {
        super(target);
    }
}
