package com.vivo.mobilead.unified.base.view.web;

import com.vivo.mobilead.model.ClickMode;

/**
 * Hears the ad's web page: its once-a-second tick while it plays, a download click on the page
 * (its status, whether the ad is a daily recommendation, the click area), and the page's load result.
 */
public interface WebCallback {
    void onTick();

    void onDownloadClick(int status, boolean dailyRec, ClickMode.ClickArea clickArea);

    void onPageFinished(String url);

    void onPageError();
}
