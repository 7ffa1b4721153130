package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// One message to the vendor's service app: a command key and its parameters, sent as JSON.
public abstract class BaseCommand {
    private final int commandKey;
    protected final Map<String, String> params = new HashMap<>();

    protected BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    protected void put(String key, Object value) {
        params.put(key, value == null ? null : String.valueOf(value));
    }

    public int getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + commandKey + ")" + params;
    }
}
