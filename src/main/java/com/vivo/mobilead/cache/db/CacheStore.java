/*
 * Contract for a store that keeps CacheEntry rows by key, each with a max age.
 */
package com.vivo.mobilead.cache.db;

import com.vivo.mobilead.cache.CacheEntry;

/**
 * A key/TTL store.
 */
public interface CacheStore {

    CacheEntry getEntry(String key);

    CacheEntry put(String key, long maxAge);

    void release();

    void store(String key, CacheEntry entry);
}
