package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

import com.vivo.unionsdk.SdkContext;

// The context the client runs in: the game's application context for the built-in client.
public class DynamicRuntime {
    public static Context getInstance() {
        return SdkContext.get();
    }
}
