package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;

// Prepares the host for a plugin client (the config names what to hook) and then goes on with the init task.
// The built-in client needs no hooks: the task runs at once.
public class HookInstaller {
    public static void install(Context context, String hookConfig, SafetyTask onInstalled) {
        onInstalled.run();
    }
}
