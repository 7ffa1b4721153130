/*
 * Checks the running app's own manifest through PackageManager and fails with
 * IllegalStateException. checkActivity resolves an explicit intent for a class in the app's own
 * package. checkPermissions walks PermissionList.permissions and requires each entry to be
 * requested in the manifest. On Android 6.0 and later it also checks the runtime grant, but only
 * logs when the permission is denied. isPermissionRequested supplies the manifest lookup.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.LogUtil;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ManifestChecker {
    private static String TAG = "CheckManifestUtils";



    public static boolean checkActivity(Context context, String className) {
        Intent intent = new Intent();
        PackageManager localPackageManager = context.getPackageManager();
        intent.setClassName(context.getPackageName(), className);
        // resolveActivity returns null when no activity with this class name is declared, so the
        // method either returns true or throws and never returns false.
        if (localPackageManager.resolveActivity(intent, 0) != null) {
            return true;
        }
        Log.i(TAG, className + StringDecoder.decodeString(new byte[]{}, 224) );
        throw new IllegalStateException(StringDecoder.decodeString(new byte[]{}, 133) + className
                + StringDecoder.decodeString(new byte[]{}, 176));
    }




    public static void checkPermissions(Context context) {
        PackageManager mgr = context.getPackageManager();
        String pkg = context.getPackageName();
        for (String permission : PermissionList.permissions) {
            if (!isPermissionRequested(permission, context)) {
                LogUtil.log(TAG, StringDecoder.decodeString(new byte[]{}, 184));
                throw new IllegalStateException(StringDecoder2.decodeString(new byte[]{}, 212)
                        + permission
                        + StringDecoder.decodeString(new byte[]{}, 73));
            }

            // Only check runtime grants for M+
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before API 23 requested permissions are granted at install time, so there is no
                // runtime grant to check.
                continue;
            }
            if (PackageManager.PERMISSION_DENIED == mgr.checkPermission(permission, pkg)) {
                LogUtil.log(TAG, StringDecoder2.decodeString(new byte[]{}, 170) + permission);
            }
        }
    }

    public static boolean isPermissionRequested(String permission, Context context) {
        try {
            // The package info is fetched again for every permission checked; any lookup failure
            // is printed and reported as not requested, which makes checkPermissions throw.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            // requestedPermissions is null when the manifest requests no permissions.
            if (permissions != null) {
                for (String requestedPermission : permissions) {
                    if (requestedPermission.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
