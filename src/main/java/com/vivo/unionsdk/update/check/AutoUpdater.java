/*
 * Runs the update check. checkUpdate calls ConfigFetcher.fetch, and when the callback gets a
 * non-null ApkInfo while Wi-Fi is connected, load passes it through dispatch to
 * ApkInstallHelper.downloadAndInstall. In every other case only debug logs are written, and
 * nothing is scheduled to try again.
 */
package com.vivo.unionsdk.update.check;

import android.content.Context;

import com.vivo.unionsdk.module.update.check.info.ApkInfo;
import com.vivo.unionsdk.dynamic.apk.install.ApkInstallHelper;
import com.vivo.unionsdk.dynamic.apk.install.ConfigFetcher;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AutoUpdater {

    public static void load(final Context context, final ApkInfo info) {
        dispatch(context, info);
    }

    private static void dispatch(Context context, ApkInfo apk) {
        ApkInstallHelper.downloadAndInstall(context, apk);
    }

    public static void checkUpdate(final Context context) {

        ConfigFetcher.fetch(context, new ConfigFetcher.ConfigCallback() {

            @Override
            public void onConfigReceived(ApkInfo info) {
                // The ConfigFetcher shown here never passes null. This check covers any other
                // caller of the callback.
                if (info == null) {
                    LOG.d(StringDecoder.decodeString(new byte[0], 64),
                            StringDecoder2.decodeString(new byte[0], 241));
                    return;
                }
                LOG.d(StringDecoder2.decodeString(new byte[0], 129),
                        StringDecoder2.decodeString(new byte[0], 22) + info.packageName);

                // Downloads only over Wi-Fi. On other connections the offered package is skipped
                // until checkUpdate runs again.
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(StringDecoder.decodeString(new byte[0], 248),
                            StringDecoder.decodeString(new byte[0], 232));
                    load(context, info);
                }
            }
        });
    }

}
