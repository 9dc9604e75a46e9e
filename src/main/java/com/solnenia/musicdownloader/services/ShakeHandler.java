package com.solnenia.musicdownloader.services;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Counts shakes from accelerometer readings and reports the running count, timed by wall-clock
 * milliseconds.
 */
public class ShakeHandler implements SensorEventListener {
    // Minimum acceleration needed to count as a shake movement
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    // Minimum time between shake
    private static final int SHAKE_SLOP_TIME_MS = 500;
    // Time before shake count resets
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    private OnShakeListener mListener;
    private long mShakeTimestamp;
    private int mShakeCount;

    public void setOnShakeListener(OnShakeListener listener) {
        this.mListener = listener;
    }

    /**
     * With a zero timestamp the next strong reading passes both time checks and reports count 1.
     */
    public void resetShake() {
        mShakeTimestamp = 0;
        mShakeCount = 0;
    }

    public int getShakeCount() {
        return mShakeCount;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mListener != null) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Each axis in units of g, so a device at rest totals about 1.
            float gX = x / SensorManager.GRAVITY_EARTH;
            float gY = y / SensorManager.GRAVITY_EARTH;
            float gZ = z / SensorManager.GRAVITY_EARTH;
            // gForce will be close to 1 when there is no movement
            float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

            // 2.7 g is about 26.5 m/s² of combined acceleration.
            if (gForce > SHAKE_THRESHOLD_GRAVITY) {
                final long now = System.currentTimeMillis();
                // ignore shake events too close to each other
                if (now < mShakeTimestamp + SHAKE_SLOP_TIME_MS) {
                    return;
                }
                // reset the shake count after 3 sec
                if (now > mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS) {
                    mShakeCount = 0;
                }
                mShakeTimestamp = now;
                mShakeCount++;
                mListener.onShake(mShakeCount);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // ignore
    }


   public interface OnShakeListener {
        void onShake(int count);
    }
}
