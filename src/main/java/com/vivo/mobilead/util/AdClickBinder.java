package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.click.AdClickableContainerView;

/**
 * Binds an ad to a card's action button: the button shows the ad's current action (open,
 * install or view). The scene is the card area the button stands in (as the callers pass it).
 */
public class AdClickBinder {

    public static void bind(Context context, int scene, AdModel adModel, View button) {
        if (adModel != null && button instanceof AdClickableContainerView) {
            ((AdClickableContainerView) button).setText(adModel);
        }
    }
}
