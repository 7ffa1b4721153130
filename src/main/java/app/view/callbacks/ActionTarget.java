package app.view.callbacks;

import app.video.xml.scene.SceneContext;

/**
 * A node of an XML scene: it has a name, belongs to a scene, and reloads a property when its group's property of
 * that name changes. Groups can also be moved, turned, faded and shown by animations and commands; other nodes
 * follow their group and ignore those calls.
 */
public interface ActionTarget {
    void load(String property);

    String getName();

    SceneContext getRenderer();

    default void setPosition(float x, float y) {
    }

    default void translate(float x, float y) {
    }

    default void moveBy(float x, float y) {
    }

    default void setAlpha(float alpha) {
    }

    default void setRotation(float rotation) {
    }

    default void setRotationX(float rotation) {
    }

    default void setRotationY(float rotation) {
    }

    default void setVisibility(float visibility) {
    }

    default void setActive(float active) {
    }
}
