package app.core.ads.client.base.runtime.networkType;

/**
 * Network settings of the ad runtime; reset clears the cached network type.
 */
public class NetworkSettings {
    public NetworkType networkType;

    public void reset() {
        networkType = null;
    }
}
