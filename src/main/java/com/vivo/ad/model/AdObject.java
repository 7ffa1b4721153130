/*
 * Wraps the ad's control block, a JSON element of flags, timings, reward and retain-dialog
 * settings, and one item list. The item list is parsed once, in the constructor, while every other
 * getter reads its own key from the JSON on each call. No value here is derived from another.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad's control block: flags, timings and play settings.
 */
public class AdObject extends JsonModel {

    /**
     * Filled once by the constructor, in array order; getItems returns this same list, not a copy.
     */
    private final List<AdItem> items = new ArrayList<>();

    public AdObject(JSONObject json) {
        super(json);
        JSONArray array = arr("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                items.add(new AdItem(array.optJSONObject(i)));
            }
        }
    }

    public List<AdItem> getItems() {
        return items;
    }

    public int getHeaderFlag() {
        return num("headerFlag");
    }

    public int getNoCacheFlag() {
        return num("noCacheFlag");
    }

    public int getOs() {
        return num("os");
    }

    public int getLevel() {
        return num("level");
    }

    public boolean isExempt() {
        return bool("exempt");
    }

    /**
     * isMute and isMuted read the same "mute" key.
     */
    public boolean isMute() {
        return bool("mute");
    }

    public boolean isMuted() {
        return isMute();
    }

    public boolean isAutoJump() {
        return bool("autoJump");
    }

    public boolean isProgressVisible() {
        return bool("progressVisible");
    }

    /**
     * Reads the same "cookieAccess" key name as AdConfig.isCookieAccessAllowed, but from this
     * control block's own JSON.
     */
    public boolean isCookieAccessEnabled() {
        return bool("cookieAccess");
    }

    public boolean isDislikeEnabled() {
        return bool("dislike");
    }

    /**
     * Click flags and general flags are separate keys; neither is computed from the other.
     */
    public int getClickFlags() {
        return num("clickFlags");
    }

    public int getFlags() {
        return num("flags");
    }

    public int getCloseDelay() {
        return num("closeDelay");
    }

    public int getExposureDelay() {
        return num("exposureDelay");
    }

    public int getExposureMode() {
        return num("exposureMode");
    }

    /**
     * The duration-like values (seconds, maximum, reward duration, reward seconds, video duration)
     * each come from their own key, with no conversion between them.
     */
    public int getDurationSeconds() {
        return num("durationSeconds");
    }

    public int getMaxDuration() {
        return num("maxDuration");
    }

    public int getRewardDuration() {
        return num("rewardDuration");
    }

    public int getRewardSeconds() {
        return num("rewardSeconds");
    }

    public int getNearEndPercent() {
        return num("nearEndPercent");
    }

    public int getStallCheckInterval() {
        return num("stallCheckInterval");
    }

    /**
     * The start time is the only value read as a long, through lng.
     */
    public long getStartTime() {
        return lng("startTime");
    }

    public int getPlayState() {
        return num("playState");
    }

    public int getVideoDuration() {
        return num("videoDuration");
    }

    public int getRetainSwitch() {
        return num("retainSwitch");
    }

    public int getRetainStyle() {
        return num("retainStyle");
    }

    /** The reward type the retain dialog is built for (1: the reward comes with watching). */
    public int getRetainConfig() {
        return num("retainConfig");
    }

    /** The retain dialog's title where the reward is already earned; "" where the server sets none. */
    public String getRetainTitle() {
        return str("retainTitle");
    }

    /** The retain dialog's title while the reward is counting down, a format taking the seconds left. */
    public String getRetainCountdownTitle() {
        return str("retainCountdownTitle");
    }
}
