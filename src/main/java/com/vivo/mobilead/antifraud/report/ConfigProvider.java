package com.vivo.mobilead.antifraud.report;

import com.vivo.mobilead.antifraud.report.settings.ReportSettings;

/** Gives the settings the server sent last (null until it has sent any). */
public final class ConfigProvider {
    private static final ConfigProvider INSTANCE = new ConfigProvider();

    private ConfigProvider() {
    }

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    public HookRegistry getConfig() {
        ReportSettings settings = ReportSettings.getInstance();
        if (!settings.isSet()) {
            return null;
        }
        return new HookRegistry(settings.getSwitch() == 0, settings.getDelay());
    }
}
