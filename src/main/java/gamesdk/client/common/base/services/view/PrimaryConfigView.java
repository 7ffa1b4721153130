package gamesdk.client.common.base.services.view;

/** A view service told when the game's configuration (orientation, size) changes. */
public interface PrimaryConfigView {
    void onConfigurationChanged();
}
