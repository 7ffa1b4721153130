package com.vivo.ad.interstitial;

/**
 * The settings an interstitial ad view is made with. Its views read none of them yet.
 */
public class InterstitialConfig {
}
