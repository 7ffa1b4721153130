package gamesdk.client.common.base.services.box;

/** A listener the game registers for its reward-box service (no callback is called in the tree). */
public interface BoxCallback {
}
