/*
 * Verifies, unpacks, loads and removes a plugin APK described by a ModuleInfo. loadPlugin runs
 * verifyPlugin, and on first use unpacks the plugin's per-ABI files with ApkLibExtractor into a
 * folder under the app's files directory, then saves the module as enabled. createClassLoader
 * builds a PluginClassLoader over the same APK, and deletePlugin removes the module's folder and
 * the APK. All working folders are named from moduleInfo.id.hashCode(), so two ids with equal
 * hashes share a folder.
 */
package com.vivo.unionsdk.client.loader.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.client.loader.PluginClassLoader;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.update.ModuleInfo;
import com.vivo.unionsdk.update.ModuleInfoStore;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class PluginLoader {
    public static boolean loadPlugin(Context context, ModuleInfo moduleInfo) {
        if (!verifyPlugin(moduleInfo)) {
            return false;
        }
        try {
            // An already enabled module skips extraction, but verification above still runs on
            // every call.
            if (moduleInfo.enabled) {
                return true;
            }
            ApkLibExtractor.extract(context, moduleInfo.path, context.getFilesDir().getAbsolutePath() + StringDecoder.decodeString(new byte[0], 113) + moduleInfo.id.hashCode() + StringDecoder.decodeString(new byte[0], 228));
            // enabled is set and saved only after extraction succeeds, so a failed extraction is
            // tried again on the next call.
            moduleInfo.enabled = true;
            ModuleInfoStore.getInstance(context).save(moduleInfo);
            return true;
        } catch (Exception e) {
            ExceptionReporter.getInstance().report(e, false);
            return false;
        }
    }

    public static ClassLoader createClassLoader(Context context, ModuleInfo moduleInfo) {
        String path = moduleInfo.path;
        // 128 is PackageManager.GET_META_DATA, needed for applicationInfo.metaData to be filled
        // in.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, 128);
        Bundle metaData = packageInfo.applicationInfo.metaData;
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                // Only meta-data keys with the decoded prefix are copied into SdkManager's
                // parameters, their values read as strings.
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder.decodeString(new byte[0], 152))) {
                    SdkManager.getInstance().putParam(key, metaData.getString(key));
                }
            }
        }
        SdkManager.getInstance().putParam(StringDecoder2.decodeString(new byte[0], 108), moduleInfo.path);
        String pluginDir = context.getFilesDir().getAbsolutePath() + StringDecoder2.decodeString(new byte[0], 72) + moduleInfo.id.hashCode();
        String optimizedDirectory = pluginDir + StringDecoder2.decodeString(new byte[0], 7);
        String libraryPath = pluginDir + StringDecoder2.decodeString(new byte[0], 141);
        new File(libraryPath).mkdirs();
        // The parent is the loader of the framework's Context class; the SDK's own loader is set
        // as fallback.
        PluginClassLoader pluginClassLoader = new PluginClassLoader(moduleInfo.path, libraryPath, optimizedDirectory, Context.class.getClassLoader());
        pluginClassLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return pluginClassLoader;
    }

    public static void deletePlugin(Context context, ModuleInfo moduleInfo) {
        FileUtils.delete(new File(context.getFilesDir().getAbsolutePath() + StringDecoder.decodeString(new byte[0], 139) + moduleInfo.id.hashCode()));
        FileUtils.delete(new File(moduleInfo.path));
    }

    private static boolean verifyPlugin(ModuleInfo moduleInfo) {
        if (moduleInfo == null) {
            return false;
        }
        File pluginFile = new File(moduleInfo.path);
        // Only level 1 with a version above 4771 is accepted: 4771 is rejected, 4772 passes.
        if (1 != moduleInfo.level || 4771 >= moduleInfo.version) {
            LOG.e(StringDecoder.decodeString(new byte[0], 30), StringDecoder2.decodeString(new byte[0], 208));
            return false;
        } else {
            String digest = FileUtils.digest(pluginFile, StringDecoder.decodeString(new byte[0], 121));
            // The file digest must equal moduleInfo.name; TextUtils.equals treats two nulls as
            // equal.
            if (!TextUtils.equals(digest, moduleInfo.name)) {
                LOG.e(StringDecoder2.decodeString(new byte[0], 18), StringDecoder.decodeString(new byte[0], 186) + moduleInfo.name + StringDecoder.decodeString(new byte[0], 21) + digest);
                return false;
            }
            String sing256 = Helpers.getSignatureSha256(moduleInfo.path);
            // The APK's signature SHA-256 must equal one fixed value; any other result, null
            // included, fails.
            if (StringDecoder2.decodeString(new byte[0], 121).equals(sing256)) {
                return true;
            }
            LOG.e(StringDecoder.decodeString(new byte[0], 233), StringDecoder2.decodeString(new byte[0], 155) + sing256);
            return false;
        }
    }
}
