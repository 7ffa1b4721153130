package sdk.core.ads.manager;

import app.util.AppLog2;

/** Starts loading the game's ads ahead of use; the ad bridge joins here. */
public class AdLoader {
    private static final AdLoader instance = new AdLoader();

    public static AdLoader getInstance() {
        return instance;
    }

    public void preload() {
        AppLog2.logDebug("AdLoader", "preload");
    }
}
