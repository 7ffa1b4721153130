package com.vivo.unionsdk.cmd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// The app types of other packages that call into this SDK; an unknown package counts as a game (1).
public class CommandServer {
    private static CommandServer instance;
    private final Map<String, Integer> appTypes = new HashMap<>();

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    public int getAppType(String callingPackage) {
        Integer type = appTypes.get(callingPackage);
        return type == null ? 1 : type;
    }
}
