package com.vivo.mobilead.lottie;

import android.content.Context;

/**
 * Stand-in for the ad SDK's relocated copy of Lottie's LottieAnimationView (Airbnb Lottie, repackaged under
 * com.vivo.mobilead.lottie): hands on to the served library.
 */
public class LottieAnimationView extends com.airbnb.lottie.LottieAnimationView {

    public LottieAnimationView(Context context) {
        super(context);
    }
}
