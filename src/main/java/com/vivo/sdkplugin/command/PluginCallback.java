package com.vivo.sdkplugin.command;

// Answer of the vendor app to a plugin command (0 = ok).
public interface PluginCallback {
    void onResult(int result);
}
