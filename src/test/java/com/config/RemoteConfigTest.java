package com.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.XmlConfig;
import app.settings.ConfigManager;

/** With SDK logging on, a config value is asked of the game's native library (loaded at start); it has none. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void theNativeConfigIsAskedAndAnAbsentValueReadsEmpty() {
        XmlConfig shipped = ConfigManager.getDefault().getConfig();
        ConfigManager.getDefault().setConfig(XmlConfig.parse("<config><debug_mode>1</debug_mode></config>"));
        try {
            assertEquals("", RemoteConfig.getConfigValue("pid"));
        } finally {
            ConfigManager.getDefault().setConfig(shipped);
        }
    }
}
