package app.config.remote;

/**
 * The account switches from the game's config server (version 1 = verified account flow). The server's address
 * is hidden, so no config arrives: {@link #hasConfig()} stays false.
 * Only the members AccountManager calls are here so far (ProtocolDialogActivity needs more: add them here).
 */
public class RemoteConfig {
    private static RemoteConfig instance;

    public int version;
    public boolean loaded;

    public static synchronized RemoteConfig obtainInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public int getVersion() {
        return version;
    }

    public boolean hasConfig() {
        return loaded;
    }
}
