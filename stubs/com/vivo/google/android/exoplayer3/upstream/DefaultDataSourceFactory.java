package com.vivo.google.android.exoplayer3.upstream;

import android.content.Context;

/** Stand-in for the relocated ExoPlayer class com.vivo.google.android.exoplayer3.upstream.DefaultDataSourceFactory (vivo's copy, served by no registry): makes the sources of the factory it wraps. */
public class DefaultDataSourceFactory implements DataSource.Factory {

    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter, DataSource.Factory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return baseDataSourceFactory.createDataSource();
    }
}
