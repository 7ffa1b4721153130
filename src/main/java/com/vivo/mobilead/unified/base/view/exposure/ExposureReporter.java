package com.vivo.mobilead.unified.base.view.exposure;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.IdUtils;

/**
 * Reports the exposure of an ad's display view (the animation or button laid over its material)
 * once the view is laid out and at least half of it is on screen.
 */
public class ExposureReporter {

    /**
     * @param source      where the ad is shown (the source appended to the report)
     * @param containerId id of the material container the view is laid over
     * @param reportFlag  whether the exposure is reported at all
     */
    public static void reportExposure(final String source, int containerId, final AdModel adModel, Context context,
                                      final View view, boolean reportFlag) {
        if (!reportFlag || adModel == null || view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (IdUtils.isVisiblePercent(view, 50)) {
                    AdReporter.reportAdEvent(adModel, ClickMode.ReportType.SHOW, null, source);
                    return;
                }
                view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (IdUtils.isVisiblePercent(view, 50)) {
                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            AdReporter.reportAdEvent(adModel, ClickMode.ReportType.SHOW, null, source);
                        }
                        return true;
                    }
                });
            }
        });
    }
}
