/*
 * Wraps a JSON element holding a page address and its width and height.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The ad's landing page and its size.
 */
public class AdLandingPage extends JsonModel {

    public AdLandingPage(JSONObject json) {
        super(json);
    }

    public String getUrl() {
        return str("url");
    }

    public int getWidth() {
        return num("width");
    }

    public int getHeight() {
        return num("height");
    }
}
