/*
 * Receives template interactions: taps with raw and view-local coordinates, slides with their
 * measured length, and area clicks that carry the ad config.
 */
package com.vivo.mobilead.unified.base.dynamic;

import com.vivo.ad.model.AdConfig;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Hears the clicks, slides and shakes on an ad template's elements. */
public interface AdVideoControl {

    void onTemplateClick(ViewBase view, boolean autoDownload, String actionParam, int rawX, int rawY, int x, int y);

    /**
     * TouchHandler sends clickFrom 1 for ad types 1 and 2, and -1 otherwise.
     */
    void onTemplateSlide(ViewBase view, boolean autoDownload, String actionParam, int clickFrom, double touchValue,
                         int rawX, int rawY, int x, int y);

    void onTemplateAreaClick(ViewBase view, AdConfig config, boolean autoDownload);
}
