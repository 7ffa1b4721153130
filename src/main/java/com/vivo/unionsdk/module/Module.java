package com.vivo.unionsdk.module;

import android.content.Context;

// A part of the SDK named in the init config and started by ModuleLoader.
public interface Module {
    void init(Context context);
}
