/*
 * Finds the app's cache and private directories, creating them when missing, and provides helpers
 * that read and write streams, bytes and strings. The base cache folder sits in external cache
 * when it exists and in internal cache otherwise, with sub and temp folders beneath it. Writers
 * come in throwing, quiet and atomic forms; the atomic form writes a sibling temp file and renames
 * it when the target already exists. Lookups in the sub and temp folders update modification times
 * on hits, and the temp-folder lookup also requires a companion marker file.
 */
package app.image.decode;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;
import app.core.ads.client.base.runtime.AdRuntime;
import app.core.lib.common.support.charset.AdCharset;
import app.core.lib.common.debug.DebugLog;

public class CacheFiles {
    /**
     * Tag passed to Logger by both cache lookups; it is set once, in the static block.
     */
    public static final String LOG_TAG;

    static {
        LOG_TAG = StringDecoder.decodeString(new byte[]{}, 187);
    }

    public static File getCacheBaseDir() {
        // The result of mkdirs is not checked, which is why getCachedFile rechecks that its folder
        // exists.
        File rv = new File(getExternalOrInternalCacheDir(), StringDecoder.decodeString(new byte[]{}, 77));
        if (!rv.exists()) {
            rv.mkdirs();
        }
        return rv;
    }

    public static File getAppDir() {
        // Mode 0 is MODE_PRIVATE; getDir creates the folder under the app's data area if it is
        // missing.
        return AdRuntime.getInstance().getContext().getDir(StringDecoder.decodeString(new byte[]{}, 72), 0);
    }

    public static File getCacheSubDir() {
        File base = getCacheBaseDir();
        if (base == null) {
            return null;
        }
        // getCachedFile resolves its keys inside this folder.
        File sub = new File(base, StringDecoder2.decodeString(new byte[]{}, 92));
        if (!sub.exists()) {
            sub.mkdirs();
        }
        return sub;
    }

    public static File getCacheTempDir() {
        // getValidCachedFile pairs data files and their marker files inside this folder.
        File temp = new File(getCacheBaseDir(), StringDecoder.decodeString(new byte[]{}, 113));
        if (!temp.exists()) {
            temp.mkdirs();
        }
        return temp;
    }

    public static File getInternalCacheDir() {
        // Unlike the other getters, this one does not create the folder.
        return new File(AdRuntime.getInstance().getContext().getCacheDir(), StringDecoder.decodeString(new byte[]{}, 161));
    }

    public static File getAppPrivateSubDir() {
        File rv = new File(getAppDir(), StringDecoder.decodeString(new byte[]{}, 16));
        if (!rv.exists()) {
            rv.mkdirs();
        }
        return rv;
    }

    /**
     * Copies in 16 KB chunks and closes both streams in every outcome, including the caller's
     * input stream, so callers must not reuse it afterwards.
     */
    public static boolean copyStreamToFile(InputStream is, File file) {
        if (is == null || file == null) {
            return false;
        }
        OutputStream os = null;
        try {
            File dir = file.getParentFile();
            // Missing parent folders are created first; if that fails, false is returned before
            // the file is opened.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            os = new FileOutputStream(file);
            byte[] buffer = new byte[16384];
            while (true) {
                int length = is.read(buffer);
                // read returns -1 at end of stream; a return of 0 also ends the loop.
                if (length <= 0) {
                    break;
                }
                os.write(buffer, 0, length);
            }
            return true;
        } catch (Throwable th) {
            // Logs the target path and returns false; any bytes already written stay in the file.
            DebugLog.log(String.format(StringDecoder.decodeString(new byte[]{}, 152), new Object[]{file.getAbsolutePath()}));
            return false;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    public static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (Exception ignored) {
            }
        }
    }

    // Falls back to copying the contents when a plain rename fails.
    public static boolean moveFile(File originFile, File newFile) {
        if (originFile == null || newFile == null || !originFile.exists()) {
            return false;
        }
        if (originFile.renameTo(newFile)) {
            return true;
        }
        try {
            // copyStreamToFile closes this stream, and the source file is not deleted, so a move
            // that falls back to copying leaves both files.
            InputStream input = new FileInputStream(originFile);
            return copyStreamToFile(input, newFile);
        } catch (FileNotFoundException ignored) {
        }
        return false;
    }

    public static byte[] readBytes(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream is = null;
        byte[] data;
        try {
            is = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read call.
            data = new byte[is.available()];
            is.read(data);
        } catch (IOException e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            // An IOException gives null, the same as a missing file, while any other throwable
            // closes the stream and is rethrown.
            return null;
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored2) {
                }
            }
            throw th;
        }
        try {
            is.close();
        } catch (IOException ignored) {
        }
        return data;
    }

    public static boolean isValidZip(File file) {
        try {
            // Opening the archive is the only check: a file that ZipFile can parse counts as
            // valid, and any exception, including one for a missing file, gives false.
            ZipFile zipFile = new ZipFile(file);
            zipFile.close();
            return true;
        } catch (Exception w) {
            return false;
        }
    }

    public static String readString(File file) {
        byte[] data = readBytes(file);
        if (data != null) {
            // Uses the same AdCharset as the string writers, so text written here reads back
            // unchanged.
            return new String(data, AdCharset.CHARSET);
        }
        return null;
    }

    public static void writeBytes(File file, byte[] data) throws Exception {
        // Null or zero-length data writes nothing and leaves an existing file untouched; otherwise
        // the file is truncated and rewritten, and errors are rethrown after the stream is closed.
        if (file != null && data != null && data.length != 0) {
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(data);
                bos.flush();
            } catch (Throwable th) {
                if (bos != null) {
                    bos.close();
                }
                throw th;
            }
            bos.close();
        }
    }

    public static boolean writeBytesQuietly(File file, byte[] data) {
        // Unlike writeBytes, an empty array still creates or truncates the file and returns true.
        if (file == null || data == null) {
            return false;
        }
        try {
            FileOutputStream bos = new FileOutputStream(file);
            bos.write(data);
            bos.flush();
            bos.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeStringQuietly(File file, String data) {
        // Empty strings are refused, so this method never produces an empty file.
        if (file == null || TextUtils.isEmpty(data)) {
            return false;
        }
        return writeBytesQuietly(file, data.getBytes(AdCharset.CHARSET));
    }

    public static void writeStringAtomically(File file, String data) throws Exception {
        if (file != null && !TextUtils.isEmpty(data)) {
            writeBytesAtomically(file, data.getBytes(AdCharset.CHARSET));
        }
    }

    // An existing file is replaced by writing a temporary sibling first and renaming it over the target.
    public static void writeBytesAtomically(File file, byte[] data) throws Exception {
        if (file != null && data != null && data.length != 0) {
            File parentDir = file.getParentFile();
            if (parentDir != null) {
                parentDir.mkdirs();
            }
            if (file.exists()) {
                // The temp name joins the target's name, the current thread's name and nanoTime,
                // so two writers rarely choose the same temp file.
                File tempFile = new File(parentDir, file.getName() + StringDecoder.decodeString(new byte[]{}, 167) + Thread.currentThread().getName() + StringDecoder.decodeString(new byte[]{}, 25) + System.nanoTime());
                writeBytes(tempFile, data);
                tempFile.renameTo(file);
                return;
            }
            // A missing target is written directly, since there is no old content to protect.
            writeBytes(file, data);
        }
    }

    public static File getExternalOrInternalCacheDir() {
        // getExternalCacheDir can return null when shared storage is unavailable, and the internal
        // cache is used in that case.
        File external = AdRuntime.getInstance().getContext().getApplicationContext().getExternalCacheDir();
        File internal = AdRuntime.getInstance().getContext().getApplicationContext().getCacheDir();
        return external != null ? external : internal;
    }

    public static String encodeFileName(String filename) {
        // Both encoders call the same StringEncoder.encode, so a file name and a cache key encode
        // identically.
        return StringEncoder.encode(filename);
    }

    public static String encodeCacheKey(String cacheKey) {
        return StringEncoder.encode(cacheKey);
    }

    public static File getCachedFile(String cacheKey) {
        try {
            File cacheDir = getCacheSubDir();
            // The key is used exactly as given, with no encoding, and a File is returned even when
            // nothing exists there yet, so callers can write to it; null comes only from an empty
            // key, a missing folder or an exception.
            if (!TextUtils.isEmpty(cacheKey) && cacheDir != null && cacheDir.exists()) {
                File file = new File(cacheDir, cacheKey);
                if (file.exists()) {
                    // Refreshing the modification time on a hit records recent use.
                    file.setLastModified(System.currentTimeMillis());
                }
                return file;
            }
            return null;
        } catch (Exception e) {
            Logger.logError(LOG_TAG, StringDecoder2.decodeString(new byte[]{}, 209), e);
            return null;
        }
    }

    // A cached file counts as valid only while its marker file exists next to it.
    public static File getValidCachedFile(String name) {
        try {
            File tempDir = getCacheTempDir();
            // The name is encoded before use, whereas getCachedFile takes its key as given.
            String cacheKey = encodeCacheKey(name);
            if (!TextUtils.isEmpty(cacheKey)) {
                File validFile = new File(tempDir, cacheKey + StringDecoder.decodeString(new byte[]{}, 54));
                File cacheFile = new File(tempDir, cacheKey);
                if (validFile.exists()) {
                    if (cacheFile.exists()) {
                        cacheFile.setLastModified(System.currentTimeMillis());
                        validFile.setLastModified(System.currentTimeMillis());
                        Logger.logFormat(LOG_TAG, StringDecoder2.decodeString(new byte[]{}, 168), cacheFile.getName());
                        return cacheFile;
                    }
                    // A marker without its data file is stale and is deleted, so null is returned
                    // now and on later lookups until both files exist again.
                    validFile.delete();
                }
            }
        } catch (Exception e) {
            Logger.logError(LOG_TAG, StringDecoder2.decodeString(new byte[]{}, 179), e);
        }
        return null;
    }
}
