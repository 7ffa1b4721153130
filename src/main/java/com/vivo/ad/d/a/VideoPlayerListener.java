package com.vivo.ad.d.a;

/** Listener of the abstract video player com.vivo.ad.c.BaseVideoPlayer, which only stores it. */
public interface VideoPlayerListener {
}
