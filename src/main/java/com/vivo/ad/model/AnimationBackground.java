package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * An ad's animated background: a Lottie animation (by its URL, looked up in the disk cache) drawn
 * over a background colour, where the server turns it on.
 */
public class AnimationBackground extends JsonModel {

    public AnimationBackground(JSONObject json) {
        super(json);
    }

    public boolean isEnabled() {
        return bool("enabled");
    }

    public String getUrl() {
        return str("url");
    }

    public String getColor() {
        return str("color");
    }
}
