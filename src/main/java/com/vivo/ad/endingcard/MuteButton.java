package com.vivo.ad.endingcard;

import android.content.Context;
import android.widget.ImageView;

/**
 * The mute switch of a reward video: an image of the sound state that its owner sets and that
 * hears the user's click.
 */
public class MuteButton extends ImageView {

    public MuteButton(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
