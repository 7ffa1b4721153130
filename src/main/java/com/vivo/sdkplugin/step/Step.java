package com.vivo.sdkplugin.step;

// One step of the plugin auth flow; it calls cx.next() to go on, or ends the flow itself.
public interface Step {
    void execute(StepContext cx);
}
