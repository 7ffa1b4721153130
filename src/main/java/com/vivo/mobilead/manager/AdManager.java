package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdInfo;

import org.json.JSONObject;

/**
 * Turns the ad data of a click-URL answer into an AdInfo.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdInfo parseAdInfo(JSONObject adData) {
        return adData == null ? null : new AdInfo(adData);
    }
}
