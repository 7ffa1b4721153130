package com.vivo.mobilead.unified.base.anim;

import com.vivo.ad.endingcard.StarRatingView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** The star rating element of an ad template, shown by the ad's star rating view. */
public class RatingView extends NativeViewBase {

    public RatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new StarRatingView(context.forViewConstruction());
    }

    public void setRating(float rating) {
        ((StarRatingView) __mNative).setRating(rating);
    }
}
