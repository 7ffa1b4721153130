package com.vivo.google.android.exoplayer3.upstream.cache;

/** Stand-in for the relocated ExoPlayer class com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSink (vivo's copy, served by no registry): writes into a cache in files of at most the given size. */
public class CacheDataSink {

    public final SimpleCache cache;
    public final long maxCacheFileSize;

    public CacheDataSink(SimpleCache cache, long maxCacheFileSize) {
        this.cache = cache;
        this.maxCacheFileSize = maxCacheFileSize;
    }
}
