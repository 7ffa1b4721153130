package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * How the ad is interacted with (click, slide, shake...).
 */
public class AdInteractInfo extends JsonModel {

    public AdInteractInfo(JSONObject json) {
        super(json);
    }

    public int getType() {
        return num("type");
    }

    public int getInteractType() {
        return num("interactType");
    }
}
