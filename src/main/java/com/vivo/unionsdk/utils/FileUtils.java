/*
 * Stream-to-file copy, recursive delete, file digests and quiet closing. copyToFile and digest
 * catch their exceptions and report failure as false or null, and closeQuietly closes their
 * streams in finally blocks.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtils {
    // Writes the stream to the file (appending or not); closes the stream.
    public static boolean copyToFile(InputStream in, File dest, boolean overwrite) {
        FileOutputStream out = null;
        try {
            // Missing parent directories are created first; the mkdirs result is not checked, so a
            // failure surfaces as the FileOutputStream exception.
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            // The second argument is append mode, the inverse of overwrite: overwrite true
            // truncates the file, false appends to it.
            out = new FileOutputStream(dest, !overwrite);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            LOG.e("FileUtils", "copyToFile failed", e);
            return false;
        } finally {
            // Both streams are closed on success and on failure, so the caller must not reuse in
            // afterwards.
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because a non-empty directory cannot be deleted; listFiles returns
        // null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    // Hex digest of a file with the named algorithm, null if it cannot be read.
    public static String digest(File file, String algorithm) {
        FileInputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Each byte becomes two lowercase hex digits, so SHA-256 yields 64 characters; an
                // unknown algorithm name throws and returns null.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
