package com.vivo.unionsdk;

import android.content.Context;

// Holds the application context the SDK was started with.
public class SdkContext {
    private static Context appContext;

    public static void attach(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return appContext;
    }
}
