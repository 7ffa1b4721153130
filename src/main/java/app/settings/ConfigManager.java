/*
 * Shared holder for one XmlConfig that turns a missing config, a missing key or an empty value
 * into the caller's default.
 */
package app.settings;

import android.text.TextUtils;

import app.config.XmlConfig;

/** Values of the app config (an {@link XmlConfig}); a key the config lacks reads as "". */
public class ConfigManager {
    private static final ConfigManager defaultInstance = new ConfigManager();

    private XmlConfig config;

    public static ConfigManager getDefault() {
        return defaultInstance;
    }

    public XmlConfig getConfig() {
        return config;
    }

    public void setConfig(XmlConfig config) {
        this.config = config;
    }

    public String getValue(String key) {
        return getTextWithDefault(key, "");
    }

    public String getTextWithDefault(String key, String defValue) {
        // Before setConfig is called, every lookup returns the default.
        if (config == null) {
            return defValue;
        }
        String value = config.getValue(key, defValue);
        // An empty value counts as missing: for a key set to "", getTextWithDefault("k", "x")
        // gives "x".
        return TextUtils.isEmpty(value) ? defValue : value;
    }
}
