/*
 * Reads the material's image URL, web mode and web URL from its JSON; a missing key gives an empty
 * string or 0.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * Image and web parts of the material.
 */
public class MaterialInfo extends JsonModel {

    public MaterialInfo(JSONObject json) {
        super(json);
    }

    public String getImageUrl() {
        return str("imageUrl");
    }

    public int getWebMode() {
        return num("webMode");
    }

    public String getWebUrl() {
        return str("webUrl");
    }
}
