/*
 * Runs a series of device checks and turns each boolean result into one of two decoded marker
 * strings through flagToString. The checks look for listed files, search one file's text for
 * keywords, match a serial number against known names, compare Build properties to decoded
 * constants, and compare a channel value. buildReport calls the checks in a fixed order and joins
 * their markers, so a marker's position in the returned string says which check produced it. The
 * file, name and channel checks catch their own exceptions and report false, so a failure there
 * reads as a negative result and the report is still built.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import com.vivo.mobilead.antifraud.util.HashUtil;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public final class RootEmulatorDetector {

    private static final String[] binaryPaths = {};

    private static String placeholder = "";

    private static final String[] keywords = {};

    private static final String[] filePaths = {};

    private static final String[] knownNames = {};

    /**
     * Each call adds exactly one of the two markers, so the report holds one segment per check.
     */
    private static String flagToString(boolean isRoot) {
        if (isRoot)
            return StringDecoder.decode(new byte[]{}, 252);
        return StringDecoder.decode(new byte[]{}, 120);
    }

    /**
     * Stops at the first path that exists. An exception from any entry ends the scan with false,
     * even if a later path would have matched.
     */
    private static boolean hasSuBinary() {
        try {
            String[] paths = binaryPaths;
            int x = paths.length;
            for (int i = 0; i < x; i++) {
                if (new File(paths[i]).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    // Reads the whole file and looks for any of the keywords in its content.
    private static boolean hasRootKeyword() {
        FileInputStream fis = null;
        try {
            File file = new File(StringDecoder2.decode(new byte[]{}, 33));
            if (file.exists() && file.canRead()) {
                byte[] mem = new byte[(int) file.length()];
                fis = new FileInputStream(file);
                fis.read(mem);
                // The bytes are decoded with the platform default charset before the keyword
                // search.
                String buffer = new String(mem);
                for (String keyword : keywords) {
                    if (buffer.contains(keyword)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        } finally {
            // This runs on every exit, including the early return when a keyword matches.
            HashUtil.closeQuietly(fis);
        }
        return false;
    }

    /**
     * equalsIgnoreCase returns false for a null argument, so a null serial number gives false
     * without throwing.
     */
    private static boolean matchesKnownName(String name) {
        try {
            String[] names = knownNames;
            int x = names.length;
            for (int i = 0; i < x; i++) {
                if (names[i].equalsIgnoreCase(name))
                    return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean equalsLowerCase(String value) {
        try {
            // toLowerCase uses the default locale. A null channel throws here, and the catch turns
            // that into false.
            value = value.toLowerCase();
            return value.equals(StringDecoder2.decode(new byte[]{}, 40));
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean hasSystemFile() {
        try {
            String[] files = filePaths;
            int x = files.length;
            for (int i = 0; i < x; i++) {
                if (new File(files[i]).exists())
                    return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private static boolean isBuildSuspicious() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // The decoded constant is always the receiver of equals, so a null Build field yields
        // false. The first match skips the remaining comparisons.
        return StringDecoder.decode(new byte[]{}, 51).equals(board)
                || StringDecoder2.decode(new byte[]{}, 80).equals(bootloader)
                || StringDecoder.decode(new byte[]{}, 213).equals(brand)
                || StringDecoder.decode(new byte[]{}, 106).equals(device)
                || StringDecoder.decode(new byte[]{}, 145).equals(model)
                || StringDecoder.decode(new byte[]{}, 110).equals(product)
                || StringDecoder.decode(new byte[]{}, 66).equals(hardware);
    }

    private static boolean isEmulatorStub() {
        return false;
    }

    // Concatenates one flag string per check.
    public static String buildReport(String serialNumber, String channel) {
        // Order defines meaning. For example, if only hasSystemFile is true, the third segment is
        // the true marker and every other segment is the false marker. Reordering the appends
        // changes what each position means.
        StringBuilder sb = new StringBuilder();
        sb.append(flagToString(hasSuBinary()));
        sb.append(flagToString(hasRootKeyword()));
        sb.append(flagToString(hasSystemFile()));
        sb.append(flagToString(false));
        sb.append(flagToString(matchesKnownName(serialNumber)));
        // This check reads Build fields directly and compares MODEL and PRODUCT to the same
        // decoded value. It is a single segment that is true when any one comparison matches.
        sb.append(flagToString(StringDecoder2.decode(new byte[]{}, 38).equals(Build.BOARD)
                || StringDecoder2.decode(new byte[]{}, 235).equals(Build.BOOTLOADER)
                || StringDecoder.decode(new byte[]{}, 102).equals(Build.BRAND)
                || StringDecoder.decode(new byte[]{}, 100).equals(Build.DEVICE)
                || StringDecoder2.decode(new byte[]{}, 11).equals(Build.MODEL)
                || StringDecoder2.decode(new byte[]{}, 11).equals(Build.PRODUCT)
                || StringDecoder.decode(new byte[]{}, 118).equals(Build.HARDWARE)
        ));
        // The channel check fills the last segment of the report.
        sb.append(flagToString(equalsLowerCase(channel)));
        return sb.toString();
    }
}
