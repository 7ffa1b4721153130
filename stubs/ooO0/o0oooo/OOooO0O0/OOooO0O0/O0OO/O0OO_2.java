package ooO0.o0oooo.OOooO0O0.OOooO0O0.O0OO;

import android.content.Context;

import sdk.ad.video.view.widget.AdItem;

/**
 * Stand-in for the relocated (obfuscated) ad network's express ad view, which is its video widget
 * {@link AdItem}. The stand-in loader never gives one.
 */
public class O0OO_2 extends AdItem {

    public O0OO_2(Context context) {
        super(context);
    }

    /** Sets the price (eCPM) the ad won at. */
    public void ooOoo(int ecpm) {
    }

    /** Renders the ad. */
    public void o0o0oo() {
    }
}
