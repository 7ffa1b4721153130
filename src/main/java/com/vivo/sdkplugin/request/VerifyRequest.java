package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

// Asks the vendor app to verify the game's plugin auth parameters.
public class VerifyRequest extends BaseCommand {
    public VerifyRequest() {
        super(50200);
    }

    public void setParams(Map<String, String> values) {
        params.putAll(values);
    }
}
