/*
 * Turns accelerometer readings into shake events for a ShakeView. The setters configure the
 * detector before start(), which stamps the start time, clears the count and registers for
 * game-rate accelerometer updates. onSensorChanged filters each reading by delay, strength and
 * spacing, and calls the view's onShake once enough jolts fall within one window. stop()
 * unregisters.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer while started: each jolt beyond the threshold (apart from the last by at least the
 * interval) counts as a shake; the set count of shakes within the duration after the delay tells the shake view.
 */
public class ShakeManager implements SensorEventListener {

    private final SensorManager sensorManager;
    private float shakeThreshold;
    private long shakeDuration;
    private long shakeInterval;
    /**
     * Never below 1, because setShakeCount clamps, so with the default a single jolt that passes
     * the filters fires.
     */
    private int shakeCount = 1;
    private long shakeDelay;
    private ShakeView shakeView;
    private long startTime;
    private long firstShakeTime;
    private long lastShakeTime;
    private int shakes;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setShakeThreshold(float shakeThreshold) {
        this.shakeThreshold = shakeThreshold;
    }

    /** The turn a shake may need; this detector counts jolts only. */
    public void setShakeAngle(float shakeAngle) {
    }

    public void setShakeDuration(long shakeDuration) {
        this.shakeDuration = shakeDuration;
    }

    public void setShakeInterval(long shakeInterval) {
        this.shakeInterval = shakeInterval;
    }

    public void setShakeCount(int shakeCount) {
        this.shakeCount = Math.max(1, shakeCount);
    }

    public void setShakeDelay(long shakeDelay) {
        this.shakeDelay = shakeDelay;
    }

    public void setShakeView(ShakeView shakeView) {
        this.shakeView = shakeView;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        shakes = 0;
        // With no sensor service or no accelerometer nothing registers, so no shake is reported.
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.elapsedRealtime();
        if (now - startTime < shakeDelay) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Vector length minus standard gravity, so a phone at rest gives about 0. A reading of
        // (12, 0, 16) has length 20 and a jolt of about 10.19, which passes a threshold of 10.
        double jolt = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (jolt < shakeThreshold || now - lastShakeTime < shakeInterval) {
            return;
        }
        // A new window opens on the first counted jolt, or when the current window has run out; a
        // duration of 0 means no window. Example with count 3, interval 300 and duration 2000:
        // jolts at 0, 100, 400 and 2500 ms give 1, skipped, 2, then a restart at 1.
        if (shakes == 0 || shakeDuration > 0 && now - firstShakeTime > shakeDuration) {
            shakes = 0;
            firstShakeTime = now;
        }
        lastShakeTime = now;
        shakes++;
        if (shakes >= shakeCount) {
            // Cleared before notifying, so the next shake needs the full count again.
            shakes = 0;
            if (shakeView != null) {
                shakeView.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
