package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.utils.Helpers;

// Whether the running client came from a downloaded plugin, and its version.
public class DynamicClientInfo {
    private static final DynamicClientInfo INSTANCE = new DynamicClientInfo();

    public static DynamicClientInfo getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return Helpers.isDynamicEnv();
    }

    public boolean isDynamicEnabled() {
        return Helpers.isDynamicEnv();
    }

    public String getVersion() {
        return String.valueOf(Helpers.SDK_VERSION);
    }
}
