/*
 * Holds every detail of one ad click as public fields, so the click handler and the reports read
 * them directly. The create factory and the chained setters only assign fields and return this;
 * nothing is checked, derived or shared between instances. Screen and view positions are stored as
 * whole pixels: their setters take doubles and cast, while ratios, offsets and gesture values keep
 * their fractions. Fields never set stay at Java defaults (0, false, null), except alphaPercent
 * and limit, which start at -1.
 */
package com.vivo.mobilead.model;

import android.view.View;

/**
 * One click on an ad: where it went down and up (on screen and in the view), the view and
 * area it hit, and what the click handler and the reports need to know about it.
 * Setters return this so that a click can be described in one chain.
 */
public class AdClickInfo {

    /**
     * The positions down to upY are whole pixels, and each setter truncates its double toward
     * zero, so 12.9 becomes 12 and -0.5 becomes 0.
     */
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int areaX;
    public int areaY;
    /**
     * Ratios, offsets and gesture values keep the double exactly as passed, with no rounding and
     * no range check.
     */
    public double ratioX;
    public double ratioY;
    public double offsetX;
    public double offsetY;
    public double gestureX;
    public double gestureY;
    public int width;
    public int height;
    public int realWidth;
    public int realHeight;

    public boolean clickFlag;
    public ClickMode.AdEventData eventData;
    public View view;
    public int area;
    public boolean handlerJump;
    public int jumpType;
    public int type;
    public int style;
    public ClickMode.ClickArea clickArea;
    public int clickScene;
    public int clickSource;
    public int clickType;
    public int clickResult;
    public int clickIndex;
    public int actionType;
    public int triggerType;
    /**
     * Written only by the enum overload of setTriggerType, while the int overload writes
     * triggerType, so the two fields are independent and either can stay unset.
     */
    public ReportConstants.TriggerType trigger;
    public int reportType;

    public String requestId;
    public String adToken;
    public String sourceId;
    public int sourceType;
    public String positionId;
    public int adPosition;
    public String materialSource;
    public BackUrlInfo backUrlInfo;

    public boolean autoClick;
    public boolean autoDownload;
    public boolean dailyRec;
    public boolean directClick;
    public boolean interactive;
    public boolean secondJump;
    public int downloadStatus;

    /** Alpha of the clicked view in percent and its place on screen, as reported. */
    public int alphaPercent = -1;
    public String viewRect;
    public String reportAlpha;
    public String reportRect;
    /** The ad level from which the click is refused; -1 for no limit. */
    public int limit = -1;
    public String clickExtra;

    /**
     * The int arguments widen to double for the setters and cast back unchanged, so a rawX of 540
     * stays 540; every other field keeps its default.
     */
    public static AdClickInfo create(int rawX, int rawY, int x, int y, boolean clickFlag,
                                     ClickMode.AdEventData eventData) {
        return new AdClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                .setClickFlag(clickFlag).setEventData(eventData);
    }

    /**
     * Keeps a reference to the view, so the view stays reachable for as long as this click object
     * is.
     */
    public AdClickInfo applyView(View view) {
        this.view = view;
        return this;
    }

    /**
     * The cast saturates: a value past the int range becomes Integer.MAX_VALUE or
     * Integer.MIN_VALUE, and NaN becomes 0.
     */
    public AdClickInfo setRawX(double rawX) {
        this.rawX = (int) rawX;
        return this;
    }

    public AdClickInfo setRawY(double rawY) {
        this.rawY = (int) rawY;
        return this;
    }

    public AdClickInfo setX(double x) {
        this.x = (int) x;
        return this;
    }

    public AdClickInfo setY(double y) {
        this.y = (int) y;
        return this;
    }

    /**
     * downX/downY and upX/upY are set apart from x/y and rawX/rawY; no setter derives one pair
     * from another.
     */
    public AdClickInfo setDownX(double downX) {
        this.downX = (int) downX;
        return this;
    }

    public AdClickInfo setDownY(double downY) {
        this.downY = (int) downY;
        return this;
    }

    public AdClickInfo setUpX(double upX) {
        this.upX = (int) upX;
        return this;
    }

    public AdClickInfo setUpY(double upY) {
        this.upY = (int) upY;
        return this;
    }

    /**
     * Stored as given, so values outside 0..1 or negative ones pass through unchanged.
     */
    public AdClickInfo setRatioX(double ratioX) {
        this.ratioX = ratioX;
        return this;
    }

    public AdClickInfo setRatioY(double ratioY) {
        this.ratioY = ratioY;
        return this;
    }

    public AdClickInfo setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdClickInfo setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AdClickInfo setGestureX(double gestureX) {
        this.gestureX = gestureX;
        return this;
    }

    public AdClickInfo setGestureY(double gestureY) {
        this.gestureY = gestureY;
        return this;
    }

    /**
     * width/height and realWidth/realHeight are set independently; neither pair is computed from
     * the other or from the view.
     */
    public AdClickInfo setWidth(int width) {
        this.width = width;
        return this;
    }

    public AdClickInfo setHeight(int height) {
        this.height = height;
        return this;
    }

    public AdClickInfo setRealWidth(int realWidth) {
        this.realWidth = realWidth;
        return this;
    }

    public AdClickInfo setRealHeight(int realHeight) {
        this.realHeight = realHeight;
        return this;
    }

    public AdClickInfo setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
        return this;
    }

    public AdClickInfo setEventData(ClickMode.AdEventData eventData) {
        this.eventData = eventData;
        return this;
    }

    /**
     * No check against the view is made, so the caller must pass the area that matches it.
     */
    public AdClickInfo setArea(int area) {
        this.area = area;
        return this;
    }

    /**
     * Stored as given; it is not derived from the view or the area.
     */
    public AdClickInfo setHandlerJump(boolean handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    public AdClickInfo setType(int type) {
        this.type = type;
        return this;
    }

    public AdClickInfo setStyle(int style) {
        this.style = style;
        return this;
    }

    public AdClickInfo setClickArea(ClickMode.ClickArea clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public AdClickInfo setClickScene(int clickScene) {
        this.clickScene = clickScene;
        return this;
    }

    public AdClickInfo setClickSource(int clickSource) {
        this.clickSource = clickSource;
        return this;
    }

    public AdClickInfo setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public AdClickInfo setClickResult(int clickResult) {
        this.clickResult = clickResult;
        return this;
    }

    public AdClickInfo setClickIndex(int clickIndex) {
        this.clickIndex = clickIndex;
        return this;
    }

    public AdClickInfo setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    /**
     * Writes the int triggerType only; the overload below takes the enum and writes trigger.
     */
    public AdClickInfo setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    /**
     * Same name but a different field: passing null clears trigger and leaves triggerType
     * untouched.
     */
    public AdClickInfo setTriggerType(ReportConstants.TriggerType trigger) {
        this.trigger = trigger;
        return this;
    }

    public AdClickInfo setReportType(int reportType) {
        this.reportType = reportType;
        return this;
    }

    public AdClickInfo setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdClickInfo setAdToken(String adToken) {
        this.adToken = adToken;
        return this;
    }

    public AdClickInfo setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public AdClickInfo setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public AdClickInfo setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdClickInfo setAdPosition(int adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public AdClickInfo setMaterialSource(String materialSource) {
        this.materialSource = materialSource;
        return this;
    }

    /**
     * Keeps the reference as passed; null is accepted.
     */
    public AdClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdClickInfo setAutoClick(boolean autoClick) {
        this.autoClick = autoClick;
        return this;
    }

    public AdClickInfo setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public AdClickInfo setDailyRec(boolean dailyRec) {
        this.dailyRec = dailyRec;
        return this;
    }

    public AdClickInfo setDirectClick(boolean directClick) {
        this.directClick = directClick;
        return this;
    }

    public AdClickInfo setInteractive(boolean interactive) {
        this.interactive = interactive;
        return this;
    }

    public AdClickInfo setSecondJump(boolean secondJump) {
        this.secondJump = secondJump;
        return this;
    }

    /**
     * Stored as given; nothing here reads or updates it as a download progresses.
     */
    public AdClickInfo setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
        return this;
    }
}
