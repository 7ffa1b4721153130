/*
 * Makes ExoPlayer data sources that read through a disk cache and fetch misses over HTTP with the
 * given user agent. The cache is built lazily on the first createDataSource call, and every source
 * made afterwards shares it. Its folder and size limit depend on storage access: a folder on
 * shared external storage with a 300 MiB limit when allowed, otherwise the app cache directory
 * with 100 MiB.
 */
package com.vivo.ad.c;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.google.android.exoplayer3.upstream.DataSource;
import com.vivo.google.android.exoplayer3.upstream.DefaultBandwidthMeter;
import com.vivo.google.android.exoplayer3.upstream.DefaultDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.DefaultHttpDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.FileDataSource;
import com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSink;
import com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSource;
import com.vivo.google.android.exoplayer3.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.vivo.google.android.exoplayer3.upstream.cache.SimpleCache;
import com.vivo.mobilead.util.AdConfig;

import java.io.File;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class CachedDataSourceFactory implements DataSource.Factory {
  private final DefaultDataSourceFactory upstreamFactory;
  
  private int cacheFlag;

  private SimpleCache simpleCache;
  
  private final Context context;
  
  public CachedDataSourceFactory(Context context, String userAgent) {
    this.context = context;
    DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
    this.upstreamFactory = new DefaultDataSourceFactory(context, defaultBandwidthMeter, new DefaultHttpDataSourceFactory(userAgent, defaultBandwidthMeter));
  }
  
  private SimpleCache createCache() {
    File file;
    LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor;
    // Below Android M both permissions count as granted; from M on both must be granted. The
    // result is used only below Android R.
    boolean hasStoragePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (this.context

      .checkSelfPermission(StringDecoder2.decode(new byte[]{}, 118)) == PackageManager.PERMISSION_GRANTED && this.context

      .checkSelfPermission(StringDecoder.decodeString(new byte[]{}, 62)) == PackageManager.PERMISSION_GRANTED);
    // From Android R on, only all-files access counts.
    boolean canUseExternal = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? Environment.isExternalStorageManager() : hasStoragePermission;
    // 外部存储可用且配置允许时使用外部缓存目录
    boolean useExternalCache = canUseExternal && AdConfig.getInstance().isWriteExternalAllowed();
    // Any exception while choosing the folder falls back to the app cache directory with the 100
    // MiB limit.
    try {
      if (useExternalCache) {
        file = new File(Environment.getExternalStorageDirectory(), StringDecoder.decodeString(new byte[]{}, 209));
        // 314572800 bytes is 300 × 1024 × 1024, or 300 MiB; the evictor drops the least recently
        // used data once the cache grows past it.
        leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(314572800L);
      } else {
        file = new File(this.context.getCacheDir(), StringDecoder.decodeString(new byte[]{}, 90));
        leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(104857600L);
      } 
    } catch (Exception exception) {
      file = new File(this.context.getCacheDir(), StringDecoder.decodeString(new byte[]{}, 125));
      leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(104857600L);
    } 
    // The boolean is true only when the flag read in createDataSource equals 1.
    return new SimpleCache(file, leastRecentlyUsedCacheEvictor, (this.cacheFlag == 1));
  }
  
  @Override
  public DataSource createDataSource() {
    // one cache for the folder, made on the first data source
    if (this.simpleCache == null) {
      // The flag is read once, with 0 when unset, so later changes to the preference do not reach
      // this cache.
      this.cacheFlag = com.vivo.mobilead.prefs.PrefsManager.getInstance().getInt(StringDecoder.decodeString(new byte[]{}, 194), 0);
      this.simpleCache = createCache();
    }
    // Written data is split into cache files of at most 3145728 bytes, or 3 MiB.
    CacheDataSink cacheDataSink = new CacheDataSink(simpleCache, 3145728L);
    // Cached data is read through a FileDataSource, and misses go to the upstream source, which
    // handles HTTP.
    return new CacheDataSource(simpleCache, this.upstreamFactory.createDataSource(), new FileDataSource(), cacheDataSink, 3, null);
  }
}
