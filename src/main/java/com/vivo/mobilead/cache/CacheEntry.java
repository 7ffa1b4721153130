package com.vivo.mobilead.cache;

/**
 * A key/TTL cache row: key, response date, data and max age.
 */
public class CacheEntry {

    public String key;
    public long responseDate;
    public String data;
    public long maxAge;

    public CacheEntry(String key, long responseDate, String data, long maxAge) {
        this.key = key;
        this.responseDate = responseDate;
        this.data = data;
        this.maxAge = maxAge;
    }
}
