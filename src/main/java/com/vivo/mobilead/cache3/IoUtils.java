/*
 * Shared I/O pieces for the cache code: the one charset LineReader accepts, recursive emptying of
 * a directory that throws on failure, and a close that hides checked errors.
 */
package com.vivo.mobilead.cache3;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public final class IoUtils {
    /**
     * LineReader rejects every charset other than this one.
     */
    public static final Charset CHARSET = Charset.forName(StringDecoder.decodeString(new byte[]{}, 205));

    static {
        Charset.forName(StringDecoder2.decodeString(new byte[]{}, 230));
    }

    /**
     * Empties the directory but keeps it. Throws if it cannot be listed, for example when it is
     * not a directory, or if any entry fails to delete, possibly after others were removed.
     */
    public static void deleteContents(File directory) throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException(StringDecoder.decodeString(new byte[]{}, 161) + directory);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(StringDecoder2.decodeString(new byte[]{}, 24) + file);
            }
        }
    }

    /**
     * Checked exceptions from close are swallowed, while runtime exceptions still reach the
     * caller.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception e) {
            }
        }
    }
}
