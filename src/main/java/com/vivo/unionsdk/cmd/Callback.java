package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Handles one kind of command the vendor app sends back (by command id); its JSON fields are read with getParam.
public abstract class Callback {
    private final int commandId;
    private final Map<String, String> params = new HashMap<>();

    public Callback(int commandId) {
        this.commandId = commandId;
    }

    public int getCommandId() {
        return commandId;
    }

    public void setParams(String json) {
        params.clear();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, obj.optString(key));
            }
        } catch (Exception ignored) {
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    // origin: the command came from the vendor app itself (not replayed).
    public abstract void doExec(Context context, boolean origin);
}
