package com.vivo.ad.model;

/**
 * An area of an ad template in pixels (left, top, right, bottom), as a template's four-value rect string gives it,
 * with the scale factor of the template it lies in.
 */
public class AdModel2 {
    private float left;
    private float top;
    private float right;
    private float bottom;
    private float scaleFactor = 1.0f;

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getLeft() {
        return left * scaleFactor;
    }

    public float getTop() {
        return top * scaleFactor;
    }

    public float getWidth() {
        return (right - left) * scaleFactor;
    }

    public float getHeight() {
        return (bottom - top) * scaleFactor;
    }
}
