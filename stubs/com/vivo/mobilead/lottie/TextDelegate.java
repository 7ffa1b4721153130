package com.vivo.mobilead.lottie;

/**
 * Stand-in for the ad SDK's relocated copy of Lottie's TextDelegate (Airbnb Lottie, repackaged under
 * com.vivo.mobilead.lottie): hands on to the served library.
 */
public class TextDelegate extends com.airbnb.lottie.TextDelegate {

    public TextDelegate(LottieAnimationView animationView) {
        super(animationView);
    }
}
