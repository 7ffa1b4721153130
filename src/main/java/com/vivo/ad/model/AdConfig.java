package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * Per-ad display settings.
 */
public class AdConfig extends JsonModel {

    private boolean closed;
    private int areaX;
    private int areaY;

    public AdConfig(JSONObject json) {
        super(json);
    }

    /** A config made on the client for the ad {@code adId}: no server settings, the click area set after. */
    public AdConfig(String adId) {
        super(new JSONObject(java.util.Collections.singletonMap("adId", adId)));
    }

    public boolean isReal() {
        return bool("real");
    }

    public int getRevokeX() {
        return num("revokeX");
    }

    public int getRevokeY() {
        return num("revokeY");
    }

    public int getWidth() {
        return num("width");
    }

    public int getHeight() {
        return num("height");
    }

    public boolean isCookieAccessAllowed() {
        return bool("cookieAccess");
    }

    /** The ad's animated background; null where the server sets none. */
    public AnimationBackground getAnimationBackground() {
        return obj("animationBackground") == null ? null : new AnimationBackground(obj("animationBackground"));
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setSubmitted(boolean submitted) {
        setClosed(submitted);
    }

    public boolean isSubmitted() {
        return closed;
    }

    public void setAreaX(int areaX) {
        this.areaX = areaX;
    }

    public void setAreaY(int areaY) {
        this.areaY = areaY;
    }

    public int getAreaX() {
        return areaX;
    }

    public int getAreaY() {
        return areaY;
    }
}
