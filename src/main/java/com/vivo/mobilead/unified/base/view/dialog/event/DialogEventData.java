package com.vivo.mobilead.unified.base.view.dialog.event;

import com.vivo.mobilead.model.ClickMode;

/**
 * Where a click in a retain dialog went: the touch's down and up points, the clicked view's
 * size as laid out and as drawn on screen, and the area clicked.
 */
public class DialogEventData {

    private final double downX;
    private final double downY;
    private final double upX;
    private final double upY;
    private final int width;
    private final int height;
    private final int realWidth;
    private final int realHeight;
    private final ClickMode.ClickArea clickArea;

    public DialogEventData(double downX, double downY, double upX, double upY, int width, int height,
                           int realWidth, int realHeight, ClickMode.ClickArea clickArea) {
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
        this.width = width;
        this.height = height;
        this.realWidth = realWidth;
        this.realHeight = realHeight;
        this.clickArea = clickArea;
    }

    public double getDownX() {
        return downX;
    }

    public double getDownY() {
        return downY;
    }

    public double getUpX() {
        return upX;
    }

    public double getUpY() {
        return upY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public ClickMode.ClickArea getClickArea() {
        return clickArea;
    }
}
