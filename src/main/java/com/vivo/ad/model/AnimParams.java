package com.vivo.ad.model;

/**
 * The numbers an ad template gives its interaction animation: the shake that triggers it (acceleration threshold,
 * angle, duration and interval in ms, count, delay) and the slide distance, with the template's scale factor.
 */
public class AnimParams {

    private float scaleFactor = 1.0f;
    private float shakeRange;
    private float cornerRadius;
    private long duration;
    private long interval;
    private float padding;
    private float offset;
    private float margin;

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setShakeRange(float shakeRange) {
        this.shakeRange = shakeRange;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    /** The acceleration (m/s^2) beyond the earth's that counts as a shake. */
    public float getShakeThreshold() {
        return shakeRange;
    }

    /** The turn (degrees) that counts as a shake. */
    public float getShakeAngle() {
        return cornerRadius;
    }

    /** How long (ms) the phone must shake. */
    public long getShakeDuration() {
        return duration;
    }

    /** The least time (ms) between two shakes that count. */
    public long getShakeInterval() {
        return interval;
    }

    /** How many shakes trigger the ad. */
    public int getShakeCount() {
        return (int) offset;
    }

    /** How long (ms) after it starts the detector begins to listen. */
    public long getShakeDelay() {
        return (long) margin;
    }

    /** How far (px, before scaling) a slide must go. */
    public float getSlideDistance() {
        return padding;
    }
}
