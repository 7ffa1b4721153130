package com.vivo.mobilead.video;

/**
 * The helper an interstitial ad view is given for the ad's video; the view keeps it for its
 * subclasses, which the tree does not have.
 */
public class VideoHelper {
}
