/*
 * Downloads a plugin APK from the URL in an ApkInfo, saves it under the app's files directory,
 * then checks and loads it. downloadAndInstall starts the request. Its callback writes the stream
 * to a file named after the package, calls verifyApk, and reports the outcome through
 * StabilityReporter. verifyApk reads a version code from the archive's meta-data and compares the
 * file digest with the expected md5. It then hands a ModuleInfo to PluginLoader and returns 0 on
 * success or a nonzero code that names the failing step.
 */
package com.vivo.unionsdk.dynamic.apk.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.client.loader.plugin.PluginLoader;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.StreamCallback;
import com.vivo.unionsdk.update.ModuleInfo;
import com.vivo.unionsdk.module.update.check.info.ApkInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import strings.decode.StringDecoder;
import strings.decode.StringDecryptor;

public class ApkInstallHelper {

    /**
     * 安装下载的插件包
     * @param context context
     * @param path apk包路径
     * @return 结果码，0 表示成功
     */
    public static int verifyApk(Context context, String path, ApkInfo apkInfo) {
        return verifyPackageArchive(context, path, apkInfo);
    }

    /**
     * 校验并安装下载的插件包
     * @param context context
     * @param path apk包路径
     * @return 结果码，0 表示成功
     */
    private static int verifyPackageArchive(Context context, String path, ApkInfo apkInfo) {

        // Result codes: -1 for a missing context or apkInfo, 3 for an unreadable archive, 2 for no
        // usable version code, 4 for a digest mismatch, 5 for a load failure and 0 for success, so
        // a caller can tell the failing step from the code alone.
        if (context != null && apkInfo != null) {
            // 读取待校验插件包的版本号
            int packageVersionCode = 0;

            try {

                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
                if(packageInfo == null) {
                    LOG.d(StringDecryptor.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 131));
                    return 3;
                }

                // If the archive has no meta-data bundle, this get throws, the catch below logs it
                // and the version stays 0, so the method returns 2 instead of crashing.
                Object versionValue = packageInfo.applicationInfo.metaData.get(StringDecoder.decode(new byte[]{}, 167));
                if (versionValue != null) {
                    packageVersionCode = Helpers.stringToInt(versionValue.toString(), 0);
                }
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 161), StringDecryptor.decode(new byte[]{}, 206), e);
            }

            // Zero covers three cases: no version entry, a value that Helpers.stringToInt turns
            // into its fallback of 0, or an exception while reading the archive.
            if (packageVersionCode == 0) {
                LOG.e(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 9));
                return 2;
            }

            // 计算下载后文件的摘要并校验
            File file = new File(path);
            String md5 = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 199));
            // An empty expected md5 or an empty computed digest also fails, so a missing checksum
            // cannot count as a match, and case is ignored, so ABC1 matches abc1.
            if (TextUtils.isEmpty(apkInfo.md5) || TextUtils.isEmpty(md5)
                    || !apkInfo.md5.equalsIgnoreCase(md5)) {
                LOG.e(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 34));
                return 4;
            }

            // 构建安装信息对象
            ModuleInfo installInfo = new ModuleInfo();
            installInfo.status = -1;
            // The stored digest is computed again with its own algorithm argument and is not
            // reused from the md5 check above.
            installInfo.digest = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 149));
            installInfo.name = apkInfo.packageName;
            // minVersion comes from the server's ApkInfo, while version comes from the archive's
            // meta-data, so the two can differ.
            installInfo.minVersion = apkInfo.versionCode;
            installInfo.version = packageVersionCode;
            installInfo.path = path;
            boolean result = PluginLoader.loadPlugin(context, installInfo);
            String msg = StringDecoder.decode(new byte[]{}, 234) + result;
            LOG.d(StringDecoder.decode(new byte[]{}, 6), msg);
            
    		if(!result){
    			return 5;
    		}
            
            return 0;
        }

        LOG.d(StringDecryptor.decode(new byte[]{}, 175), StringDecryptor.decode(new byte[]{}, 142));
        return -1;
    }

    public static void downloadAndInstall(final Context context, final ApkInfo apkInfo) {
        // Without apkInfo there is no URL or package name, so nothing is requested.
        if (apkInfo == null) {
            LOG.d(StringDecryptor.decode(new byte[]{}, 55), StringDecryptor.decode(new byte[]{}, 129));
            return;
        }
        final String fileName = apkInfo.packageName;
        String msg = StringDecoder.decode(new byte[]{}, 63) + fileName;
        LOG.d(StringDecryptor.decode(new byte[]{}, 9), msg);
        StreamCallback cb = new StreamCallback() {
            @Override
            public void handleStream(InputStream stream) {
                ModuleInfo installInfo = new ModuleInfo();
                installInfo.minVersion = apkInfo.versionCode;
                installInfo.name = apkInfo.packageName;
                installInfo.status = -1;
                // This is computed once, so every reportResult call below sends the same version
                // string that reportBegin sent.
                String minVer = String.valueOf(installInfo.minVersion);
                //先上报，后续再更新结果
                StabilityReporter.reportBegin(context, String.valueOf(installInfo.minVersion));

                // The file is named after the package, so each download for the same package
                // writes to the same path.
                String apkPath = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 221) + fileName;
                File file = new File(apkPath);
                // 下载流写到本地文件
                boolean copyResult = FileUtils.copyToFile(stream, file, false);
                // A failed copy skips verification and is reported with status 1 and code 1.
                if (copyResult) {
                    // 下载流写到本地文件，校验插件的版本号和摘要
                    int verifyResult = verifyApk(context, apkPath, apkInfo);
                    
                    // Any nonzero code, including -1, leads to deletePlugin and a failure report
                    // that carries that code. An exception from the delete is logged and does not
                    // stop the report.
                    if(verifyResult != 0) {
                        LOG.e(StringDecryptor.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 242));
                        try{
                            // 安装失败时卸载该插件
                            PluginLoader.deletePlugin(context, installInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecoder.decode(new byte[]{}, 216), StringDecryptor.decode(new byte[]{}, 191));
                        }
                        // 每次更新都进行一次stability上报
                        StabilityReporter.reportResult(context, 1, verifyResult, minVer);
                    }
                    else {
                        // 校验成功
                        LOG.d(StringDecryptor.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 66));
                        // 每次更新都进行一次stability上报
                        StabilityReporter.reportResult(context, 0, verifyResult, minVer);
                    }
                } else {
                    // 每次更新都进行一次stability上报
                    StabilityReporter.reportResult(context, 1, 1, minVer);
                    LOG.e(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 83));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A failed download is only logged and no stability report is sent, because
                // reportBegin runs only inside handleStream.
                LOG.e(StringDecoder.decode(new byte[]{}, 97), StringDecryptor.decode(new byte[]{}, 225));
            }
        };
        // The result comes back through cb: handleStream receives the downloaded stream, and
        // onDataLoadFailed receives the error.
        DataRequester.request(apkInfo.url, 1, null, cb, null);
    }
}
