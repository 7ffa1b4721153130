package com.vivo.sdkplugin.pay;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

// Asks the vendor app for the order of a plugin purchase (answered by PayCallback, command 50203).
public class PayRequest extends BaseCommand {
    public PayRequest() {
        super(50201);
    }

    public void setParams(Map<String, String> values) {
        params.putAll(values);
    }
}
