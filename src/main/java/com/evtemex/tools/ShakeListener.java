/*
 * setOnShakeListener stores the callback and registers for game-rate accelerometer events.
 * onSensorChanged then drops readings that come too soon, measures the change against the last
 * accepted reading and fires onShake when it is large enough. stop unregisters, and start can
 * register again.
 */
package com.evtemex.tools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：加速度传感器两次读数之间的变化速度超过阈值即为一次摇动。
 * Listening starts when the listener is set and ends with stop().
 */
public class ShakeListener implements SensorEventListener {

    /**
     * 速度阈值
     */
    private static final int SPEED_SHRESHOLD = 3000;

    /**
     * 两次检测的最小间隔（毫秒）
     */
    private static final int UPTATE_INTERVAL_TIME = 70;

    private final SensorManager mSensorManager;
    private OnShakeListener mListener;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    /**
     * Starts at 0, so the first reading sees a huge interval and a speed near zero. That reading
     * only seeds mLastX, mLastY and mLastZ.
     */
    private long mLastUpdateTime;

    public ShakeListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
        start();
    }

    public void start() {
        // On a device without an accelerometer or a SensorManager, nothing is registered and
        // onShake is never called.
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long interval = now - mLastUpdateTime;
        if (interval < UPTATE_INTERVAL_TIME) {
            // Dropped readings leave the stored time and values untouched, so the next accepted
            // reading is compared against an older baseline.
            return;
        }
        mLastUpdateTime = now;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - mLastX;
        float deltaY = y - mLastY;
        float deltaZ = z - mLastZ;
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        // The length of the change vector, divided by the elapsed milliseconds and multiplied by
        // 10000. At the minimum 70 ms gap, a change of length 21 reaches the threshold: 21 / 70 *
        // 10000 = 3000.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / interval * 10000;
        if (speed >= SPEED_SHRESHOLD && mListener != null) {
            mListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
