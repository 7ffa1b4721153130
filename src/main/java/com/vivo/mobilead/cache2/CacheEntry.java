package com.vivo.mobilead.cache2;

/**
 * A row of the downloaded-file index: status, file name, URL hash, length, update time.
 */
public class CacheEntry {

    public String status;
    public String fileName;
    public String key;
    public long length;
    public long updateTime;
}
