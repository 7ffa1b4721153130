/*
 * Reads the video's URL and its play numbers from its JSON through the base class helpers, so a
 * missing string gives an empty string and a missing or non-numeric number gives 0.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The ad's video: URL, duration and play settings.
 */
public class VideoInfo extends JsonModel {

    public VideoInfo(JSONObject json) {
        super(json);
    }

    public String getVideoUrl() {
        return str("videoUrl");
    }

    public int getDuration() {
        return num("duration");
    }

    public int getFullscreenType() {
        return num("fullscreenType");
    }

    public int getPlayLimit() {
        return num("playLimit");
    }

    public int getRewardType() {
        return num("rewardType");
    }

    public int getVideoType() {
        return num("videoType");
    }
}
