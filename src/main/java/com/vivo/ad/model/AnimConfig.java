package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * How an ad's interaction animation (a Lottie file) is shown: its type, the Lottie file's URL,
 * the area that takes the click, and whether the card drops its top padding for it.
 */
public class AnimConfig {

    private int type;
    private String lottieUrl;
    private AdModel2 clickArea;
    private boolean topPaddingRemoved;

    public AnimConfig() {
    }

    public AnimConfig(JSONObject json) {
        if (json != null) {
            type = json.optInt("type");
            lottieUrl = json.optString("lottieUrl", "");
            topPaddingRemoved = json.optBoolean("removeTopPadding", false) || json.optInt("removeTopPadding") == 1;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLottieUrl() {
        return lottieUrl;
    }

    public void setLottieUrl(String lottieUrl) {
        this.lottieUrl = lottieUrl;
    }

    public AdModel2 getClickArea() {
        return clickArea;
    }

    public void setClickArea(AdModel2 clickArea) {
        this.clickArea = clickArea;
    }

    public boolean isTopPaddingRemoved() {
        return topPaddingRemoved;
    }
}
