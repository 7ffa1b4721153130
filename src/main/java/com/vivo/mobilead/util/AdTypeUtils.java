package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdObject;
import com.vivo.ad.model.VideoInfo;

/**
 * What kind of material an ad carries and how its card lays it out, read from the ad's model.
 */
public class AdTypeUtils {

    /** Material types: a group of three images, one image, a video. */
    public static final int MATERIAL_GROUP_IMAGE = 1;
    public static final int MATERIAL_IMAGE = 2;
    public static final int MATERIAL_VIDEO = 4;

    /** 4 for an ad with a video, 1 for one with three or more images, else 2 (one image). */
    public static int getMaterialType(AdModel adModel) {
        if (adModel == null) {
            return MATERIAL_IMAGE;
        }
        VideoInfo videoInfo = adModel.getVideoInfo();
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            return MATERIAL_VIDEO;
        }
        AdMaterial material = adModel.getMaterial();
        if (material != null && material.getImageUrls().size() >= 3) {
            return MATERIAL_GROUP_IMAGE;
        }
        return MATERIAL_IMAGE;
    }

    /** The card layout the ad asks for (its style); 0 for the card's own. */
    public static int getLayoutType(AdModel adModel) {
        return adModel == null ? 0 : adModel.getAdStyle();
    }

    /** Whether the ad's video shows a countdown (its progress) while it plays. */
    public static boolean isCountdownEnabled(AdModel adModel) {
        AdObject adObject = adModel == null ? null : adModel.getAdObject();
        return adObject != null && adObject.isProgressVisible();
    }

    /** Whether the countdown has run out: the video has played its full duration. */
    public static boolean isCountdownFinished(AdModel adModel) {
        AdObject adObject = adModel == null ? null : adModel.getAdObject();
        return adObject == null || adObject.getStartTime() <= 0
                || System.currentTimeMillis() - adObject.getStartTime() >= adObject.getDurationSeconds() * 1000L;
    }
}
