package com.vivo.google.android.exoplayer3.upstream;

/** Stand-in for the relocated ExoPlayer class com.vivo.google.android.exoplayer3.upstream.DefaultHttpDataSource (vivo's copy, served by no registry): an HTTP source with its user agent. */
public class DefaultHttpDataSource implements DataSource {

    public final String userAgent;

    public DefaultHttpDataSource(String userAgent) {
        this.userAgent = userAgent;
    }
}
