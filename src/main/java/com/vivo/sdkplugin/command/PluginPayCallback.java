package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.open.VivoPayInfo;

// The order the vendor app made for a plugin purchase (null when none was made).
public interface PluginPayCallback {
    void onPayInfo(VivoPayInfo payInfo);
}
