/*
 * Copies the per-ABI files for one CPU ABI out of a plugin APK into a given directory. extract
 * first builds an ordered ABI list with getSupportedAbis. That list keeps the ABIs the device
 * reports that also appear as folders in the host app's own APK. extractMatching then opens the
 * plugin APK and has extractEntries try each ABI in turn, stopping at the first one that returns
 * true. Both zip files are closed by try-with-resources, even when a copy throws.
 */
package com.vivo.unionsdk.client.loader.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class ApkLibExtractor {
    public static void extract(Context context, String pluginApk, String outputDir) throws IOException {
        File outputDirFile = new File(outputDir);
        outputDirFile.mkdirs();
        extractMatching(pluginApk, outputDirFile, getSupportedAbis(context));
    }

    private static void extractMatching(String pluginApk, File outputDir, ArrayList<String> supportedAbis) throws IOException {
        try (ZipFile apkFile = new ZipFile(pluginApk)) {
            Iterator<String> it = supportedAbis.iterator();
            while (it.hasNext()) {
                String abi = it.next();
                // The list is in device preference order, so the first ABI the plugin satisfies
                // wins; if none returns true, nothing is copied and no error is raised.
                if (extractEntries(apkFile, abi, outputDir)) {
                    LOG.d(StringDecoder.decodeString(new byte[0], 184), StringDecoder.decodeString(new byte[0], 138) + abi);
                    return;
                }
            }
        }
    }

    private static ArrayList<String> getSupportedAbis(Context context) throws IOException {
        ArrayList<String> packagedAbis = new ArrayList<>();
        try (ZipFile hostApk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = hostApk.entries();
            while (entries.hasMoreElements()) {
                String entryName = entries.nextElement().getName();
                // An entry counts only if it has the decoded prefix and suffix and splits into
                // exactly three parts. Its middle part is taken as the ABI name, and contains
                // keeps each name once even when many entries share a folder.
                if (entryName.startsWith(StringDecoder.decodeString(new byte[0], 13)) && entryName.endsWith(StringDecoder2.decodeString(new byte[0], 68))) {
                    String[] pathParts = entryName.split(StringDecoder2.decodeString(new byte[0], 248));
                    if (pathParts.length == 3 && !packagedAbis.contains(pathParts[1])) {
                        packagedAbis.add(pathParts[1]);
                    }
                }
            }
        }
        LOG.d(StringDecoder.decodeString(new byte[0], 51), StringDecoder.decodeString(new byte[0], 159) + packagedAbis);
        ArrayList<String> deviceAbis = new ArrayList<>();
        // From API 21 SUPPORTED_ABIS lists all device ABIs in preference order; older releases
        // give only CPU_ABI and an optional CPU_ABI2, which is skipped when empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            deviceAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            deviceAbis.add(Build.CPU_ABI);
            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                deviceAbis.add(cpuAbi2);
            }
        }
        LOG.d(StringDecoder.decodeString(new byte[0], 28), StringDecoder2.decodeString(new byte[0], 205) + deviceAbis);
        ArrayList<String> matchedAbis = new ArrayList<>();
        // Iterating the device list rather than the packaged one keeps the device's preference
        // order in the result.
        Iterator<String> it = deviceAbis.iterator();
        while (it.hasNext()) {
            String abi = it.next();
            if (packagedAbis.contains(abi)) {
                matchedAbis.add(abi);
            }
        }
        // A single fixed ABI name is the fallback, so the returned list is never empty and at
        // least one ABI is always tried.
        if (matchedAbis.isEmpty()) {
            matchedAbis.add(StringDecoder2.decodeString(new byte[0], 188));
        }
        LOG.d(StringDecoder2.decodeString(new byte[0], 181), StringDecoder.decodeString(new byte[0], 233) + matchedAbis);
        return matchedAbis;
    }

    // Only names starting with 'l' are scanned; the zip entries may come in any order.
    private static boolean extractEntries(ZipFile apkFile, String abi, File outputDir) throws IOException {
        LOG.d(StringDecoder2.decodeString(new byte[0], 16), StringDecoder2.decodeString(new byte[0], 149) + abi);
        String abiPrefix = StringDecoder.decodeString(new byte[0], 242) + abi + StringDecoder.decodeString(new byte[0], 2);
        Enumeration<? extends ZipEntry> entries = apkFile.entries();
        byte[] buffer = null;
        // hasEntries records that an entry with the decoded prefix was seen; once true it stays
        // true, so later entries skip that prefix test.
        boolean hasEntries = false;
        boolean extracted = false;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String entryName = entry.getName();
            if (entryName.charAt(0) < 'l') {
                continue;
            } else if (entryName.charAt(0) > 'l') {
                continue;
            } else {
                if (hasEntries || entryName.startsWith(StringDecoder.decodeString(new byte[0], 20))) {
                    hasEntries = true;
                    if (entryName.endsWith(StringDecoder.decodeString(new byte[0], 106)) && entryName.startsWith(abiPrefix)) {
                        // The first matching entry sets extracted, which becomes the result when
                        // prefixed entries exist.
                        if (buffer == null) {
                            LOG.d(StringDecoder.decodeString(new byte[0], 108), StringDecoder.decodeString(new byte[0], 178) + abi);
                            buffer = new byte[8192];
                            extracted = true;
                        }
                        // 47 is the '/' character code, so only the last path segment is kept;
                        // matching entries with the same file name in different folders map to one
                        // destination file.
                        String fileName = entryName.substring(entryName.lastIndexOf(47) + 1);
                        File destFile = new File(outputDir, fileName);
                        LOG.d(StringDecoder.decodeString(new byte[0], 166), StringDecoder.decodeString(new byte[0], 121) + entry.getName() + StringDecoder.decodeString(new byte[0], 218) + abi);
                        FileUtils.copyToFile(apkFile.getInputStream(entry), destFile, true);
                    }
                } else {
                    continue;
                }
            }
        }
        // For a plugin with no prefixed entry at all, true is returned, so extractMatching stops
        // after the first ABI instead of trying every one.
        if (hasEntries) {
            return extracted;
        }
        LOG.d(StringDecoder2.decodeString(new byte[0], 113), StringDecoder.decodeString(new byte[0], 10));
        return true;
    }
}
