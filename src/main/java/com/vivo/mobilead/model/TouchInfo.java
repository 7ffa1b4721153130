package com.vivo.mobilead.model;

/**
 * One touch on an ad view: where it went down and up, whether it ended and when.
 * It counts as a click when it ended within a few pixels of where it started.
 */
public class TouchInfo {

    private static final float CLICK_SLOP = 10f;

    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private boolean touch;
    private long touchTime;

    public void setStartCoordinate(float x, float y) {
        startX = x;
        startY = y;
        touch = false;
    }

    public void setEndCoordinate(float x, float y) {
        endX = x;
        endY = y;
    }

    public void setTouch(boolean touch, long time) {
        this.touch = touch;
        this.touchTime = time;
    }

    public boolean isTouch() {
        return touch;
    }

    public boolean isClick() {
        return touch && Math.abs(endX - startX) < CLICK_SLOP && Math.abs(endY - startY) < CLICK_SLOP;
    }

    public long getTouchTime() {
        return touchTime;
    }
}
