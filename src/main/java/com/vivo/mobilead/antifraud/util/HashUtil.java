/*
 * Small stateless helpers for the anti-fraud code: hex SHA-256 and MD5 digests, Base64 without
 * line breaks, a permission check against the context in ApplicationContextHolder, and reading a
 * whole file as trimmed text.
 */
package com.vivo.mobilead.antifraud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.report.ApplicationContextHolder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/** Digests, encoding, file reading and the permission check of the anti-fraud part. */
public final class HashUtil {
    private HashUtil() {
    }

    /**
     * Two lowercase hex digits per byte, high nibble first; 0x3A gives "3a" and -1 gives "ff",
     * because the masks drop the sign bits.
     */
    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    /** SHA-256 of the data, as hex. */
    public static String digestHex(byte[] data) throws IOException {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** MD5 of the data, as hex (names of the id stores, report hashes). */
    public static String hash(byte[] data) {
        // Any digest failure yields an empty string; digestHex instead wraps failures in
        // IOException.
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    public static String hash(String text) {
        return hash(text.getBytes());
    }

    /**
     * String.valueOf turns null into the text "null", so a null value still gets a digest.
     */
    public static String hash(Object value) {
        return hash(String.valueOf(value));
    }

    public static String encode(byte[] data) throws IOException {
        // Null input is reported as IOException, the same failure type digestHex uses.
        if (data == null) {
            throw new IOException();
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static boolean checkAccess(String permission) {
        Context context = ApplicationContextHolder.context;
        // False while no context has been set.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // The buffer size comes from the file's length at this point. The loop stops early at
            // end of stream, and only the bytes actually read are decoded and trimmed.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read).trim();
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
