package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.AdWidgetView;
import com.vivo.mobilead.unified.base.view.click.AdClickableContainerView;
import com.vivo.mobilead.unified.base.view.click.ConditionalClickWidget;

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

    /**
     * Gives a card's action button and its install button the ad's action text, the install button in
     * the action-button look; a missing button is skipped.
     */
    public static void applyButtonStyle(Context context, View button, AdModel adModel, View installButton) {
        for (View view : new View[]{button, installButton}) {
            if (view instanceof ConditionalClickWidget) {
                ((ConditionalClickWidget) view).applyStyle();
            }
            if (adModel != null && view instanceof AdWidgetView) {
                ((AdWidgetView) view).setText(adModel);
            }
        }
    }
}
