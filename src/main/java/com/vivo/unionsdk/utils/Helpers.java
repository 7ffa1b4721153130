/*
 * Static helpers used across the SDK: package version lookups, the build's version stamp, device
 * and runtime checks, the process name, string parsing, process kill, browser launch and APK
 * signature hashing. Lookups that can fail catch their exceptions and return a fallback (-1, an
 * empty string, the default or null) instead of throwing.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import java.security.MessageDigest;

public class Helpers {
    // the SDK version this tree is (AutoUpdater, AuthSession pass 4771)
    public static final int SDK_VERSION = 4771;

    // Version code of an installed package, -1 when it is absent.
    public static int getAppVersionCode(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getAppVersionName(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // "versionName_sdkVersion" of the game, sent with reports and pay requests.
    public static String formatPackageVersion(Context context) {
        // E.g. version name 1.2.0 gives 1.2.0_4771; a missing package gives _4771.
        return getAppVersionName(context, context.getPackageName()) + "_" + SDK_VERSION;
    }

    public static boolean isVivoMobile() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    // A game on a phone of another maker: the SDK runs without the vendor service app.
    public static boolean isThirdApp() {
        return !isVivoMobile();
    }

    // True when this code runs from a downloaded plugin rather than built into the game.
    public static boolean isDynamicEnv() {
        // Both tests must hold: a loader other than the framework's, and a loader class whose name
        // contains PluginClassLoader.
        return Helpers.class.getClassLoader() != Context.class.getClassLoader()
                && Helpers.class.getClassLoader().getClass().getName().contains("PluginClassLoader");
    }

    public static String getCurrentProcessNameNew(Context context) {
        // From Android P the name is read directly; before that, running processes are scanned for
        // this pid, with the package name as the fallback when none matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static int stringToInt(String value, int def) {
        try {
            // The value is trimmed first, so 42 with surrounding spaces parses; null, 4.2 or a
            // number beyond int range return def.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean stringToBoolean(String value, boolean def) {
        if (value == null) {
            return def;
        }
        // def applies only to null: any other text except true (ignoring case) yields false, so
        // yes gives false.
        return Boolean.parseBoolean(value.trim());
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is added even though the caller is an Activity; a missing browser app
            // throws, and the exception is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("Helpers", "openByBrowser failed", e);
        }
    }

    // SHA-256 (hex) of the first signer of an APK file, null if it cannot be read.
    public static String getSignatureSha256(String apkPath) {
        try {
            PackageManager pm = com.vivo.unionsdk.SdkContext.get().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            // Missing archive info or no signatures returns null, the same as any exception.
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            Signature sig = info.signatures[0];
            // Only the first signer counts; the hash covers the raw certificate bytes and is
            // written as 64 lowercase hex characters.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(sig.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
