/*
 * File helpers for cache storage: creating missing directory chains, deleting file trees directly
 * or on a background thread, and extracting a zip stream into a directory. unzip walks the entries
 * in order, creating directories and rewriting each file through createFileSafely and a shared
 * buffer. It reports the outcome as a boolean instead of throwing. deleteAsync jobs take the class
 * lock, so two of them never delete at the same time.
 */
package com.vivo.mobilead.cache3;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class FileUtils2 {
    /**
     * Walks up to the first existing ancestor, stacking each missing directory, then creates them
     * top-down. With /a present and /a/b/c missing, c and b are pushed, and b is made before c.
     * Returns true when nothing was missing, false on an exception.
     */
    private static boolean mkdirsIfAbsent(File file) {
        try {
            Stack stack = new Stack();
            while (file != null && !file.exists()) {
                stack.push(file);
                file = file.getParentFile();
            }
            boolean allCreated = true;
            // once a directory fails to be created, the remaining ones are only popped
            while (stack.size() > 0) {
                File dir = (File) stack.pop();
                allCreated = allCreated && dir.mkdir();
            }
            return allCreated;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Returns at once; a null or empty path is skipped, and errors are only logged, never passed
     * back to the caller.
     */
    public static void deleteAsync(final String path) {
        ThreadManager.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        synchronized (FileUtils2.class) {
                            FileUtils2.deleteRecursively(new File(path));
                        }
                    }
                } catch (Throwable th) {
                    LogUtil.error(StringDecoder.decodeString(new byte[]{}, 9), th.getMessage());
                }
            }
        });
    }

    /**
     * Children are removed first because a directory must be empty before it can be deleted;
     * delete results are ignored, so a failure leaves part of the tree behind without notice.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File child : listFiles) {
                        deleteRecursively(child);
                    }
                }
                file.delete();
                return;
            }
            file.delete();
        }
    }

    /**
     * Returns true once the last entry is read and false on any exception; entries written before
     * a failure stay on disk.
     */
    public static boolean unzip(String destDir, InputStream inputStream) {
        File destDirFile = new File(destDir);
        ZipInputStream zipInputStream = null;
        OutputStream outputStream = null;
        try {
            if (!destDirFile.exists()) {
                mkdirsIfAbsent(destDirFile);
            }
            // Each entry name is appended to this prefix as-is to form its output path.
            String destPrefix = destDirFile.getAbsolutePath() + StringDecoder2.decodeString(new byte[]{}, 66);
            // From API 24 the stream gets an explicit charset for entry names; older releases use
            // the single-argument constructor.
            zipInputStream = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new ZipInputStream(inputStream, Charset.forName(StringDecoder2.decodeString(new byte[]{}, 169))) : new ZipInputStream(inputStream);
            // Each read fills at most the first 4096 bytes of this 20480-byte buffer.
            byte[] buffer = new byte[20480];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    return true;
                }
                File entryFile = new File(destPrefix + nextEntry.getName());
                // An entry name containing this string stops extraction with false, leaving
                // earlier entries in place.
                if (nextEntry.getName()
                             .contains(StringDecoder.decodeString(new byte[]{}, 23))) {
                    return false;
                } else if (nextEntry.isDirectory()) {
                    mkdirsIfAbsent(entryFile);
                } else {
                    try {
                        // An existing file is removed first; if that fails, FileOutputStream still
                        // truncates it, so old content is replaced either way.
                        if (entryFile.exists()) {
                            entryFile.delete();
                        }
                    } catch (Exception unused) {
                    }
                    createFileSafely(entryFile);
                    outputStream = new FileOutputStream(entryFile);
                    while (true) {
                        int read = zipInputStream.read(buffer, 0, 4096);
                        // A zero-byte read is retried once; a second zero aborts the whole
                        // extraction through the IOException, which the outer catch turns into
                        // false.
                        if (read == 0) {
                            read = zipInputStream.read(buffer, 0, 4096);
                        }
                        if (read < 0) {
                            break;
                        } else if (read == 0) {
                            closeQuietly(outputStream);
                            throw new IOException(StringDecoder2.decodeString(new byte[]{}, 127));
                        } else {
                            outputStream.write(buffer, 0, read);
                        }
                    }
                    // Closed per entry so each file is complete before the next entry is read.
                    closeQuietly(outputStream);
                }
            }
        } catch (Exception e) {
            String decodeString = StringDecoder2.decodeString(new byte[]{}, 201);
            LogUtil.error(decodeString, e.getMessage());
            return false;
        } finally {
            // Closing the zip stream below also closes the caller's input stream.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception unused2) {
                }
                closeQuietly(outputStream);
            }
            closeQuietly(zipInputStream);
        }
    }

    /**
     * Swallows every Throwable from close, errors included.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Creates missing parents first; returns false when the file already exists, and passes
     * IOException on to the caller.
     */
    private static boolean createFileSafely(File file) throws IOException {
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            mkdirsIfAbsent(parentFile);
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }
}
