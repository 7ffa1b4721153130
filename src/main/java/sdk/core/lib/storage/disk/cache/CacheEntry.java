package sdk.core.lib.storage.disk.cache;

import java.io.File;

/**
 * A file in the disk cache together with the MD5 its content is expected to have.
 */
public class CacheEntry {
    public final File file;
    public final String md5;

    public CacheEntry(File file, String md5) {
        this.file = file;
        this.md5 = md5;
    }

    public static CacheEntry create(File file, String md5) {
        return new CacheEntry(file, md5);
    }
}
