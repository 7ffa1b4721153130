// Stand-in for the Umeng common SDK's com.umeng.commonsdk.UMConfigure (not on Maven Central): keeps the settings it is given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean logEnabled;
    public static boolean processEvent;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        System.out.println("Umeng: init " + appKey + " channel " + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
