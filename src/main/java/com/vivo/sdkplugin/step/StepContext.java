package com.vivo.sdkplugin.step;

// The running plugin auth flow, as its steps see it.
public interface StepContext {
    void next();
}
