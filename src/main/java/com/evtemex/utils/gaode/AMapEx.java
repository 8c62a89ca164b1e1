/*
 * Turns orientation sensor readings into a map bearing adjusted for screen rotation and hands it
 * to a LocationMarkerInterface through a Handler. The caller turns the sensor on and off with
 * setSensorEnabled. Readings are throttled to one per 100 ms and normalized to the range -180 to
 * 180 degrees. A reading is dropped if it moves less than 5 degrees from the last reported
 * bearing. The bearing field is shared between the listener and the posted runnable.
 */
package com.evtemex.utils.gaode;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.Surface;
import android.view.WindowManager;

public class AMapEx {

    private float bearing;
    /**
     * Handler() binds to the Looper of the thread that constructs this object, so the marker
     * callback runs on that thread.
     */
    private Handler handler = new Handler();

    public interface LocationMarkerInterface {
        public void updateLocationMarker(float bearing);
    }

    private LocationMarkerInterface locationMarker;

    /**
     * Reads bearing when it runs, not when it is posted, so the latest value is delivered.
     * removeCallbacks(this) drops any further queued copies, collapsing a burst of posts into one
     * update.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            locationMarker.updateLocationMarker(bearing);
            handler.removeCallbacks(this);
        }
    };
    private WindowManager windowManager;
    private SensorManager sensorManager;
    private Sensor rotationSensor;
    private Activity activity;

    public AMapEx(Activity activity, LocationMarkerInterface markerInterface) {
        this.activity = activity;
        this.locationMarker = markerInterface;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // May be null on devices without this sensor, in which case setSensorEnabled does nothing.
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void setSensorEnabled(boolean enabled) {
        if (rotationSensor != null) {
            if (enabled) {
                sensorManager.registerListener(sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
            } else {
                sensorManager.unregisterListener(sensorListener);
            }
        }
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        static final long MIN_UPDATE_INTERVAL_MS = 100;

        long lastUpdateTime;

        @Override
        public void onSensorChanged(SensorEvent event) {
            long now = System.currentTimeMillis();
            if (now - lastUpdateTime < MIN_UPDATE_INTERVAL_MS) {
                return;
            }

            // values[0] is the azimuth from 0 to 360. Adding the display rotation and taking %
            // 360, which keeps the sign in Java, gives a value between -90 and 360; it is then
            // folded into -180 to 180. Examples: azimuth 300 with rotation 0 gives -60, azimuth 10
            // with rotation -90 gives -80, and azimuth 350 with rotation 90 gives 440 % 360 = 80.
            float newBearing = (event.values[0] + getDisplayRotation(activity)) % 360;

            if (newBearing > 180) {
                newBearing -= 360;
            } else if (newBearing < -180) {
                newBearing += 360;
            }

            if (Math.abs(bearing - newBearing) < 5)
                return;

            bearing = newBearing;

            handler.post(updateRunnable);

            // lastUpdateTime advances only when an update is posted, so the 100 ms throttle counts
            // from the last posted update, not from the last reading.
            lastUpdateTime = System.currentTimeMillis();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // nop
        }
    };

    /**
     * Return the rotation angle of the current display relative to its
     * "natural" orientation. Possible return values are 0 (ROTATION_0),
     * 90 (ROTATION_90), 180 (ROTATION_180), and -90 (ROTATION_270).
     *
     * @return The rotation angle of the current display relative to its
     * "natural" orientation.
     */
    public static int getDisplayRotation(Context context) {
        // Looks up the WindowManager on each call instead of using the instance field, so it works
        // as a static helper for any Context.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                rotation = 0; // 0
                break;
            case Surface.ROTATION_90:
                rotation = 90; // 90
                break;
            case Surface.ROTATION_180:
                rotation = 180; //180
                break;
            case Surface.ROTATION_270:
                rotation = -90; // 270, i.e. -90
                break;
            default:
                rotation = 0;
                break;
        }
        return rotation;
    }
}
