package gamesdk.client.common.base.services.view;

/** A second view service told when the game's configuration (orientation, size) changes. */
public interface SecondaryConfigView {
    void onConfigurationChanged();
}
