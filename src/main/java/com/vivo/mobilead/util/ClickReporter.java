package com.vivo.mobilead.util;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.ClickMode;
import com.vivo.mobilead.util.view.ViewUtils;

/**
 * Click reporting state: the position type of the last request and the report type sent
 * with each request; {@link #report(View, AdClickInfo)} puts the clicked view's facts into a click.
 */
public class ClickReporter {

    private static volatile int positionType;
    private static volatile int reportType = 1;

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static void setPositionType(int type) {
        positionType = type;
    }

    public static int getReportType() {
        return reportType;
    }

    /**
     * Completes a click with what its report carries about the clicked view (alpha and on-screen
     * rectangle, unless the widget has set them) and the current report type.
     */
    public static void report(View view, AdClickInfo clickInfo) {
        if (view == null || clickInfo == null) {
            return;
        }
        if (clickInfo.alphaPercent < 0) {
            clickInfo.alphaPercent = ViewUtils.getAlphaPercent(view);
        }
        if (clickInfo.viewRect == null) {
            clickInfo.viewRect = ViewUtils.getViewRectString(view);
        }
        if (clickInfo.reportAlpha == null) {
            clickInfo.reportAlpha = String.valueOf(clickInfo.alphaPercent);
        }
        if (clickInfo.reportRect == null) {
            clickInfo.reportRect = clickInfo.viewRect;
        }
        clickInfo.reportType = getReportType();
    }

    /** A widget's click, made from where the touch went down on it and completed with the clicked view's facts. */
    public static AdClickInfo widgetClick(View view, int rawX, int rawY, int x, int y) {
        AdClickInfo clickInfo = AdClickInfo.create(rawX, rawY, x, y, false, ClickMode.AdEventData.CLICK).applyView(view);
        report(view, clickInfo);
        return clickInfo;
    }

    /** A button's facts for a click report: its alpha and on-screen rectangle; null without the button. */
    public static JSONObject buildClickInfo(View view) {
        if (view == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("alpha", ViewUtils.getAlphaPercent(view));
            info.put("rect", ViewUtils.getViewRectString(view));
        } catch (JSONException e) {
            return null;
        }
        return info;
    }
}
