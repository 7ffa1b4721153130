package com.vivo.google.android.exoplayer3.upstream;

/** Stand-in for the relocated ExoPlayer class com.vivo.google.android.exoplayer3.upstream.DefaultBandwidthMeter (vivo's copy, served by no registry): measures nothing here. */
public class DefaultBandwidthMeter {
}
