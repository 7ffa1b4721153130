package com.o.Oooo.base;

import android.app.Application;
import android.content.Context;

public abstract class PayChannel {

    public boolean mIsInited = false;

    public final boolean isInited() {
        return mIsInited;
    }

    // 通道标识
    public abstract int getPayType();

    public abstract void attachBaseContext(Application app, Context context);

    public abstract void onCreate(Application app);

    public final void onInitFinish() {
        mIsInited = true;
    }
}
