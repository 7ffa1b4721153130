package com.vivo.ad.model;

/**
 * What the SDK notes on an ad while it shows it: the way it is shown (1 in the reward video layout).
 */
public class ExtraInfo {

    private int showType;

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
