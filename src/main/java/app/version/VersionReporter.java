/*
 * Reads the app's version code and name from PackageManager once, caches them in static fields,
 * and writes them to PrefsStore. isVersionChanged returns true when either preference it checks is
 * absent, or when the current code or name differs from the stored pair.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util.PrefsStore;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class VersionReporter {

    /**
     * A value of -1 means not loaded yet or the lookup failed; a failure leaves it at -1, so the
     * next call tries again.
     */
    public static long versionCode = -1;

    public static String versionName = "";

    static {
        StringDecoder2.decode(new byte[]{}, 251);
    }

    public static void reportVersion(Context context) {
        long versionCode = getVersionCode(context);
        PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 35), "", versionCode);
        // versionName is only filled as a side effect of getVersionCode, so that call must come
        // before this write.
        PrefsStore.putString(StringDecoder.decode(new byte[]{}, 34), "", versionName);
    }

    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                // API 28 and above expose the full long version code; older versions only offer
                // the int field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = pi.getLongVersionCode();
                } else {
                    versionCode = pi.versionCode;
                }
                versionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }

    public static boolean isVersionChanged(Context context) {
        if (!PrefsStore.contains(StringDecoder2.decode(new byte[]{}, 41), "")
                || !PrefsStore.contains(StringDecoder.decode(new byte[]{}, 161), "")) {
            return true;
        }
        long currVersionCode = getVersionCode(context);
        long prevVersionCode = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 107), "", -1L);
        String prevVersionName = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 34), "", "");
        // The name comparison uses the cached versionName, which stays empty if the package lookup
        // has failed.
        return !(currVersionCode == prevVersionCode && versionName.equals(prevVersionName));
    }
}
