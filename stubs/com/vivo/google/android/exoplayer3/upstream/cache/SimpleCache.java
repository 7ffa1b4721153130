package com.vivo.google.android.exoplayer3.upstream.cache;

import java.io.File;

/** Stand-in for the relocated ExoPlayer class com.vivo.google.android.exoplayer3.upstream.cache.SimpleCache (vivo's copy, served by no registry): a cache in a directory, made on creation; the third argument is kept as given. */
public class SimpleCache {

    public final File cacheDir;
    public final LeastRecentlyUsedCacheEvictor evictor;
    public final boolean flag;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor, boolean flag) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        this.flag = flag;
        cacheDir.mkdirs();
    }
}
