package com.vivo.google.android.exoplayer3.upstream;

/** Stand-in for the relocated ExoPlayer class com.vivo.google.android.exoplayer3.upstream.FileDataSource (vivo's copy, served by no registry): a source reading local files. */
public class FileDataSource implements DataSource {
}
