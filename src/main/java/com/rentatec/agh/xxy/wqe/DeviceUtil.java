/*
 * Static pass-throughs: a system property read through RomDetector, and DeviceInfo's physical
 * screen size repacked from a Pair into an IntPair.
 */
package com.rentatec.agh.xxy.wqe;

import android.content.Context;
import android.util.Pair;

import app.floatmenu.DeviceInfo;
import app.util.IntPair;
import rom.detect.RomDetector;

public class DeviceUtil {

    public static String getSystemProperty(String key) {
        return RomDetector.getSystemProperty(key);
    }

    public static IntPair getScreenSize(Context context) {
        Pair<Integer, Integer> size = DeviceInfo.getPhysicalScreenSize(context);
        return new IntPair(size.first, size.second);
    }
}
