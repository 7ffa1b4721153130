/*
 * Wraps several environment probes, each returning a boolean. checkDevicePolicy delegates to
 * NativeChecker, checkVirtualDevice to ClassPresenceChecker, checkRoot to RootDetector,
 * checkEmulator to DeviceInfo and checkDebuggable to DebugDetector, and each of these logs a
 * warning that differs by outcome. checkBuildTags and hasDeviceAdmin inspect values themselves and
 * log only when they return true. The methods share no state and can be called in any order.
 */
package root.detection;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;
import java.util.Objects;

import strings.decode.ByteStringDecoder;
import strings.decode.StringDecoder;

/**
 * Runs individual environment checks and logs their results.
 */
public class EnvironmentChecker {

    public static boolean checkDevicePolicy (){
        boolean isNative = NativeChecker.checkNative();
        RootLog.logWarning(isNative ? StringDecoder.decodeString(new byte[]{}, 71) : ByteStringDecoder.decode(new byte[]{}, 96));
        return isNative;
    }

    public static boolean checkBuildTags(Context context) {
        // The second query runs only when the first one equals the expected value; otherwise tags
        // stays null and the check returns false.
        String tags = Objects.equals(DeviceInfo.queryString(context, ByteStringDecoder.decode(new byte[]{}, 11)), ByteStringDecoder.decode(new byte[]{}, 39)) ? DeviceInfo.queryString(context, StringDecoder.decodeString(new byte[]{}, 44)) : null;
        if (tags == null) {
            return false;
        }
        // A match on any one of the three substrings is enough.
        if (tags.contains(ByteStringDecoder.decode(new byte[]{}, 19)) || tags.contains(StringDecoder.decodeString(new byte[]{}, 13)) || tags.contains(ByteStringDecoder.decode(new byte[]{}, 221))) {
            RootLog.logWarning(ByteStringDecoder.decode(new byte[]{}, 234));
            return true;
        }
        return false;
    }


    public static boolean checkDebuggable(Context context) {
        boolean value = DebugDetector.isDebuggable(context);
        RootLog.logWarning(value ? ByteStringDecoder.decode(new byte[]{}, 129) : ByteStringDecoder.decode(new byte[]{}, 241));
        return value;
    }

    public static boolean hasDeviceAdmin(Context context) {
        // getActiveAdmins returns null when no admin is active, and the null check below treats
        // that as false.
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(ByteStringDecoder.decode(new byte[]{}, 97));
        List<ComponentName> admins = dpm.getActiveAdmins();
        if (admins != null) {
            // Stops at the first admin whose package name contains the target substring.
            for (ComponentName admin : admins) {
                if (admin.getPackageName().contains(StringDecoder.decodeString(new byte[]{}, 101))) {
                    RootLog.logWarning(ByteStringDecoder.decode(new byte[]{}, 49));
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean checkVirtualDevice() {
        boolean value = ClassPresenceChecker.checkHookClasses();
        RootLog.logWarning(value ? StringDecoder.decodeString(new byte[]{}, 35) : ByteStringDecoder.decode(new byte[]{}, 24));
        return value;
    }

    public static boolean checkRoot() {
        boolean value = RootDetector.isRooted();
        RootLog.logWarning(value ? StringDecoder.decodeString(new byte[]{}, 224) : ByteStringDecoder.decode(new byte[]{}, 227));
        return value;
    }


    public static boolean checkEmulator() {
        boolean isEmulator = DeviceInfo.isEmulator();
        RootLog.logWarning(isEmulator ? ByteStringDecoder.decode(new byte[]{}, 251) : ByteStringDecoder.decode(new byte[]{}, 205));
        return isEmulator;
    }


}
