/*
 * Runs start-up checks on the host app's manifest through one lazily created shared instance.
 * checkAll calls the permission, activity and meta-data checks in that order; the first two
 * delegate to ManifestChecker and the last reads an integer from the application's meta-data. A
 * failed check throws IllegalStateException, so later checks are skipped, except that a failure to
 * read the meta-data is only logged.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.mobilead.util.LogUtil;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class EnvironmentChecker {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile EnvironmentChecker instance;
    private EnvironmentChecker(){}

    public static EnvironmentChecker getInstance(){
        if (instance == null){
            synchronized (EnvironmentChecker.class){
                // The second test inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null){
                    instance = new EnvironmentChecker();
                }
            }
        }
        return instance;
    }



    private void checkMetaData(Context context){
        int appId = 0;
        boolean sdkException = false;
        String name = StringDecoder.decodeString(new byte[]{}, 223);
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key yields the default 0, which then differs from 6244 and throws below; a
            // null metaData bundle throws here instead and is caught.
            appId = info.metaData.getInt(StringDecoder2.decodeString(new byte[]{}, 67), 0);
        } catch (Exception e) {
            sdkException = true;
            LogUtil.log(StringDecoder2.decodeString(new byte[]{}, 60), StringDecoder.decodeString(new byte[]{}, 137));
        }
        if (!sdkException) {
            LogUtil.log(name, StringDecoder.decodeString(new byte[]{}, 54) + appId);
        }
        int adkAppId = 6244;
        // Only a successful read with a different value throws; when reading failed the method
        // just returns after logging.
        if (!sdkException && adkAppId != appId) {
            LogUtil.log(StringDecoder.decodeString(new byte[]{}, 85), StringDecoder.decodeString(new byte[]{}, 110));
            throw new IllegalStateException(StringDecoder.decodeString(new byte[]{}, 154));
        }

    }


    public void verifyPermissions(Context context){
        ManifestChecker.checkPermissions(context);
    }

    public void checkAll(Context context){
        verifyPermissions(context);
        verifyActivity(context);
        checkMetaData(context);
    }

    public boolean verifyActivity(Context context){
        return ManifestChecker.checkActivity(context,
                StringDecoder.decodeString(new byte[]{}, 205));
    }

}
