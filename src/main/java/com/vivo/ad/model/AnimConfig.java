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
    private AnimParams animParams;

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

    public void setClickArea(AdModel2 clickArea) {
        this.clickArea = clickArea;
    }

    public boolean isTopPaddingRemoved() {
        return topPaddingRemoved;
    }

    public AnimParams getAnimParams() {
        return animParams;
    }

    public void setAnimParams(AnimParams animParams) {
        this.animParams = animParams;
    }

    /** Types 1-3 act on a slide over the ad's button (type 3 only where the ad's interact type allows touch). */
    public static boolean isDownloadType(int type) {
        return type == 1 || type == 2 || type == 3;
    }

    /** Types 4 and 7 (played once) act on a click inside the click area. */
    public static boolean isClickType(int type) {
        return type == 4 || type == 7;
    }

    /** Type 5 acts on shaking the phone and takes no touch. */
    public static boolean isShakeType(int type) {
        return type == 5;
    }
}
