package com.vivo.google.android.exoplayer3.upstream;

/** Stand-in for the relocated ExoPlayer class com.vivo.google.android.exoplayer3.upstream.DataSource (vivo's copy, served by no registry): a source of media data, made by its factory. */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
