package sdk.core.lib.storage.disk.cache.check;

import java.io.File;

/**
 * Checks files of the disk cache before they are used.
 */
public class FileChecker {
    /** A cached file is usable when it is a readable, non-empty regular file. */
    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }
}
