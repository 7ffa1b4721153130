package com.vivo.google.android.exoplayer3.upstream.cache;

/** Stand-in for the relocated ExoPlayer class com.vivo.google.android.exoplayer3.upstream.cache.LeastRecentlyUsedCacheEvictor (vivo's copy, served by no registry): holds the cache's size limit in bytes. */
public class LeastRecentlyUsedCacheEvictor {

    public final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
