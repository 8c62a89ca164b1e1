/*
 * Turns accelerometer readings into shake start and end callbacks, with optional vibration and a
 * shake sound the caller can trigger. start registers at game rate and stop unregisters.
 * onSensorChanged samples at most every 50 ms, estimates how fast the reading changes and moves
 * three flags (armed, shaking, startAllowed) to report SHAKE_START on the first fast change and
 * SHAKE_END once movement has stayed slow for over a second. initSounds runs in the constructor;
 * after releaseSounds, playSound does nothing until initSounds is called again.
 */
package com.evtemex.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

import com.evtemex.R;

import java.util.HashMap;

/**
 * 计算手机晃动的类，晃动终止的回调类
 *
 */
public class TBShakeListener implements SensorEventListener {

    // 开始
    public static final int SHAKE_START = 0;

    // 结束
    public static final int SHAKE_END = 1;

    // 无效晃动，中途又回到摇一摇状态
    public static final int SHAKE_CANCEL = 2;

    // 检测的时间间隔
    private static final int MIN_INTERVAL_MS = 50;

    // 晃动的阀值
    private static int SHAKE_THRESHOLD = 300;

    // 晃动结束的延迟
    private static int SHAKE_END_DELAY_MS = 1000;

    // 上下文
    private Context context;

    // 重力感应器
    private SensorManager sensorManager;

    // 重力感应器
    private Sensor accelerometer;

    // 震动震源
    private Vibrator vibrator;
    // 是否震动
    private boolean vibrateEnabled;

    // 声音名称映射表
    private HashMap<Integer, Integer> soundIds;
    // 声音池
    private SoundPool soundPool;
    // 是否播放声音
    private boolean soundEnabled;

    // 最后一次检测时间
    private long lastUpdateTime;

    // 是否可以检测新的晃动
    private boolean armed;

    // 正在晃动中
    private boolean shaking;

    // 最后一次晃动的时间
    private long lastShakeTime;

    // （第一次检测到）开始晃动的标示，由此来判断是否回调（开始、结束）
    private boolean startAllowed;

    // 是否已经注册了重力传感器的监听
    private boolean registered;

    /**
     * Starts armed and not shaking with vibration and sound off; no sensor is attached until
     * start.
     */
    public TBShakeListener(Context context) {
        registered = false;
        vibrateEnabled = false;
        soundEnabled = false;
        this.context = context;
        armed = true;
        shaking = false;
        startAllowed = true;
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        initSounds();
    }

    /**
     * 初始化声音、SoundPool、HashMap等对象
     */
    public void initSounds() {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<Integer, Integer>();
        // The single clip is stored under key 1, which playSound looks up; SoundPool loads
        // asynchronously, so playing right after construction may be silent.
        soundIds.put(1, soundPool.load(context, R.raw.shake, 1));
    }

    /**
     * 播放声音
     */
    public void playSound() {
        if (soundEnabled) {
            try {
                // Also returns quietly after releaseSounds, which nulls both the pool and the map.
                if (soundPool == null || soundIds == null || soundIds.get(1) == null) {
                    return;
                }
                soundPool.play(soundIds.get(1), 1.0f, 1.0f, 0, 0, 1.0f);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否震动
     *
     * @param vibrateEnabled true或false
     */
    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    /**
     * 是否播放声音
     *
     * @param soundEnabled true或false
     */
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    /**
     * 震动
     */
    public void vibrate() {
        if (vibrateEnabled && vibrator != null) {
            vibrator.vibrate(500);
        }
    }

    /**
     * 释放声音
     */
    public void releaseSounds() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        if (soundIds != null) {
            soundIds = null;
        }
    }

    /**
     * 开始摇一摇的监听
     */
    public synchronized void start() {
        // Repeated start calls do nothing until stop; registered is set even when no accelerometer
        // exists, and then no listener is attached.
        if (!registered) {
            registered = true;
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }

            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
            if (Build.BRAND.equals("samsung") && Build.MODEL.matches("GT-N710.")) {
                // SHAKE_THRESHOLD is static, so raising it to 500 for these Samsung models holds
                // for every instance for the rest of the process.
                SHAKE_THRESHOLD = 500;
            }

        }
    }

    /**
     * 结束摇一摇的监听
     */
    public synchronized void stop() {
        if (sensorManager != null) {
            // Removes this listener from every sensor and clears registered so start can register
            // again.
            sensorManager.unregisterListener(this);
        }
        registered = false;
    }

    /**
     * 见onShake interface
     */
    private OnShakeListener shakeListener;

    /**
     * 晃动的回调结果接口
     */
    public interface OnShakeListener {
        /**
         * @param shakeState backChange.【0：开始，1：结束，2：开始就静止在那了】
         */
        public void onShake(int shakeState);
    }

    /**
     * 设置摇一摇的监听事件
     */
    public void setOnShakeListener(OnShakeListener listener) {
        // Must be set before start, because onSensorChanged calls it without a null check.
        this.shakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastUpdateTime;

        // Events within 50 ms of the last accepted one are dropped, so the speed divisor is at
        // least 50 and never zero.
        if (timeInterval < MIN_INTERVAL_MS) {
            return;
        }

        lastUpdateTime = currentTime;

        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        // 计算晃动的阀值
        float speedUnit = 0.0f;
        // Speed is the length of the change vector per second: a change of (12, 16, 0) over 50 ms
        // gives sqrt(400) = 20, then 20 / 50 * 1000 = 400, above the default 300. The first event
        // measures against zeroed values over the whole time since 0, so its speed is near zero.
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        float calculation = deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;
        if (calculation > 0.0f) {
            speedUnit = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 1000);
        }

        // 值得回调，晃动已开始
        if (speedUnit >= SHAKE_THRESHOLD && armed && !shaking) {
            // startAllowed stays false until SHAKE_END, so repeated bursts in one session report
            // SHAKE_START only once.
            shaking = true;
            armed = false;
            // 晃动开始了，如果名它是开始，则进行回调
            if (startAllowed) {
                shakeListener.onShake(SHAKE_START);
                startAllowed = false;
            }
        }
        // 晃动停下时记录时间，重新等待下一次晃动
        if (shaking && speedUnit < SHAKE_THRESHOLD) {
            // Marks the last fast-to-slow change; a new burst before the delay runs out clears
            // armed and pushes the end back.
            lastShakeTime = System.currentTimeMillis();
            armed = true;
            shaking = false;
        }
        // 最后的终结，在延迟结束时间后进行回调
        if (armed && !startAllowed && (System.currentTimeMillis() - lastShakeTime) > TBShakeListener.SHAKE_END_DELAY_MS) {
            // Fires on the first sampled event more than 1000 ms after movement last slowed, and
            // resets startAllowed so the next shake reports SHAKE_START again; it is checked only
            // when sensor events arrive.
            shakeListener.onShake(SHAKE_END);
            armed = true;
            shaking = false;
            startAllowed = true;
        }
    }

    /**
     * Previous accepted reading per axis, starting at 0.
     */
    private float lastX;

    private float lastY;

    private float lastZ;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // ignore
    }

}
