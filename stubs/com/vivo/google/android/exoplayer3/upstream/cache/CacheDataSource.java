package com.vivo.google.android.exoplayer3.upstream.cache;

import com.vivo.google.android.exoplayer3.upstream.DataSource;

/** Stand-in for the relocated ExoPlayer class com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSource (vivo's copy, served by no registry): a source served from the cache, filled from the upstream source. */
public class CacheDataSource implements DataSource {

    public interface EventListener {
    }

    public final SimpleCache cache;
    public final DataSource upstream;
    public final DataSource cacheReadDataSource;
    public final CacheDataSink cacheWriteDataSink;
    public final int flags;

    public CacheDataSource(SimpleCache cache, DataSource upstream, DataSource cacheReadDataSource, CacheDataSink cacheWriteDataSink, int flags, EventListener eventListener) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReadDataSource = cacheReadDataSource;
        this.cacheWriteDataSink = cacheWriteDataSink;
        this.flags = flags;
    }
}
