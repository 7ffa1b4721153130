package com.vivo.ad.model;

import com.vivo.mobilead.util.DensityUtils;

import android.content.Context;

import org.json.JSONObject;

/**
 * The server's setting for one of a card's widgets (its close button, its action button): the
 * size the widget takes, in dp, and whether the ad's own widget stands in for the card's.
 */
public class AdWidgetConfig extends JsonModel {

    public AdWidgetConfig(JSONObject json) {
        super(json);
    }

    /** The widget's width in px; the given dp where the server sets none. */
    public int getWidth(Context context, float defaultDp) {
        float dp = flt("width");
        return DensityUtils.dip2px(context, dp > 0 ? dp : defaultDp);
    }

    /** The widget's height in px; the given dp where the server sets none. */
    public int getHeight(Context context, float defaultDp) {
        float dp = flt("height");
        return DensityUtils.dip2px(context, dp > 0 ? dp : defaultDp);
    }

    public boolean isEnabled() {
        return bool("enabled");
    }
}
