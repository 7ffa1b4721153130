package ooO0.OOOOoOO.OOooo0oo.OOooO0O0.services;

import app.activity.CDKeyService;
import app.sdk.core.common.report.api.EventReporter;
import gamesdk.client.common.base.services.view.PrimaryConfigView;
import gamesdk.client.common.base.services.view.SecondaryConfigView;

/** The services the service locator found; a field stays null while no registered service provides it. */
public final class ServiceLocatorHolder {
    public static PrimaryConfigView primaryView;
    public static SecondaryConfigView secondaryView;
    public static EventReporter instance;
    public static EventReporter locator;
    public static UsageService service;
    public static CDKeyService cdKeyService;

    /** Pay usage for the monthly quota. */
    public interface UsageService {
        void setChannel(int amount);

        int getCurrentUsage();
    }

    private ServiceLocatorHolder() {
    }
}
