package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * One entry of an ad's item list.
 */
public class AdItem extends JsonModel {

    public AdItem(JSONObject json) {
        super(json);
    }

    public int getRequestDuration() {
        return num("requestDuration");
    }

    public int getOrder() {
        return num("order");
    }
}
