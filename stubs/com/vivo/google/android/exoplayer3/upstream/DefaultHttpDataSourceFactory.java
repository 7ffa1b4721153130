package com.vivo.google.android.exoplayer3.upstream;

/** Stand-in for the relocated ExoPlayer class com.vivo.google.android.exoplayer3.upstream.DefaultHttpDataSourceFactory (vivo's copy, served by no registry): makes HTTP sources with the given user agent. */
public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultHttpDataSource(userAgent);
    }
}
