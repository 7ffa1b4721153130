package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * Hears the clicks on the cards of a reward ad: on the ad button (with the click scene), on the
 * background that expands the ad, and on the expanded part's secondary button.
 */
public interface RewardExpandCallback {

    void onAdClick(AdClickInfo clickInfo, int scene);

    void onExpandClick(AdClickInfo clickInfo, int event);

    void onExpandSecondaryClick(AdClickInfo clickInfo, int event);
}
