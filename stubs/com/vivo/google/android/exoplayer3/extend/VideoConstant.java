package com.vivo.google.android.exoplayer3.extend;

/** Stand-in for com.vivo.google.android.exoplayer3.extend.VideoConstant (the ad SDK's relocated ExoPlayer extension, served by no registry): the player kinds. */
public final class VideoConstant {

    private VideoConstant() {
    }

    public enum PlayerType {
        EXO
    }
}
