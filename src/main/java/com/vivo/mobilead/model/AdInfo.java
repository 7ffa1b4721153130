/*
 * Keeps a click-URL answer's JSON and the AdModel built from it once in the constructor; both
 * getters return those same objects.
 */
package com.vivo.mobilead.model;

import com.vivo.ad.model.AdModel;

import org.json.JSONObject;

/**
 * The ad data of a click-URL answer.
 */
public class AdInfo {

    private final JSONObject data;
    private final AdModel adModel;

    public AdInfo(JSONObject data) {
        this.data = data;
        this.adModel = new AdModel(data);
    }

    public JSONObject getData() {
        return data;
    }

    public AdModel getAdModel() {
        return adModel;
    }
}
