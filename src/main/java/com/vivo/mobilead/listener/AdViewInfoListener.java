package com.vivo.mobilead.listener;

/**
 * Geometry and visibility facts of a shown ad view (the ad area, its close button and its action
 * button), as the show and click reports carry them.
 */
public interface AdViewInfoListener {

    String getAdAlpha();

    String getAdAreaCover();

    String getAdCoordinate();

    String getCloseAreaCover();

    String getCloseCoordinate();

    int getCloseAlpha();

    String getBtnAlpha();

    String getBtnCoordinate();
}
