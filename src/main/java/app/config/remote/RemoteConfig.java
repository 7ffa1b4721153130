package app.config.remote;

import android.content.Context;

import app.config.AppConfig;

/**
 * The account switches from the game's config server (version 1 = verified account flow) and the consent screen's
 * agreement result code. The server's address is hidden, so no config arrives: {@link #hasConfig()} stays false and
 * the result code -1. The policy links come from the app config.
 */
public class RemoteConfig {
    private static RemoteConfig instance;

    public int version;
    public boolean loaded;
    public int resultCode = -1;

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

    public int getResultCode() {
        return resultCode;
    }

    /** The privacy policy of the given company. */
    public void openPrimary(Context context, int index) {
        AppConfig.getInstance().openUrl(context, AppConfig.getInstance().getValue("privacy_url_" + index));
    }

    /** The children's privacy policy of the given company. */
    public void openSecondary(Context context, int index) {
        AppConfig.getInstance().openUrl(context, AppConfig.getInstance().getValue("children_privacy_url_" + index));
    }

    /** The user agreement. */
    public void openLink(Context context, int index) {
        AppConfig.getInstance().openUrl(context, AppConfig.getInstance().getUserAgreementUrl());
    }
}
