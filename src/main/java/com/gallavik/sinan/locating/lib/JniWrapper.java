/*
 * Bridges Android sensor and BLE beacon input to a native locating library, loaded when the class
 * initialises, and passes native position results back to a caller's Handler. initStatic creates
 * the single instance. start then brings up an IndoorLocationThread, registers for whichever
 * sensors the device has, and starts the native engine with this object as its callback.
 * onSensorChanged only reposts each event to the worker thread's handler. handleSensorChanged and
 * handleBluetoothMsg turn a sensor event or a scanned beacon list into a BleAndSensorBundle for
 * jniLocUpdate. mIsListening, set at the end of start and cleared by stop, gates both sensor paths
 * and result delivery.
 */
package com.gallavik.sinan.locating.lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gallavik.sinan.locating.jni.BleAndSensorBundle;
import com.gallavik.sinan.locating.jni.IndoorLocationThread;
import com.gallavik.sinan.locating.jni.NativeLocateCallback;
import com.gallavik.sinan.locating.jni.OneBeaconData;
import com.gallavik.sinan.locating.jni.PositionInfo;
import com.gallavik.sinan.locating.jni.SensorDataByCoords;

import java.util.ArrayList;

public class JniWrapper implements SensorEventListener, NativeLocateCallback {

    /**
     * Message.what codes shared with the worker thread's handler: MSG_SENSOR_EVENT carries a
     * SensorEvent in obj, MSG_BLE_SCANNED an ArrayList of Beacon, and MSG_BLE_QUIT_THREAD is
     * posted by stop.
     */
    public static final int MSG_BLE_SCANNED = 1;
    public static final int MSG_SENSOR_EVENT = 2;
    public static final int MSG_BLE_RESTART_SCAN = 3;
    public static final int MSG_BLE_QUIT_THREAD = 4;
    public static final int MSG_PDR_LOCATED = 11;
    public static final int MSG_CURSOR_UPDATED = 12;
    private static final String TAG = JniWrapper.class.getSimpleName() ;

    /**
     * Stays null until initStatic runs, so getInstance returns null before that.
     */
    private static JniWrapper sJniWrapper = null;
    private static Context mContext ;
    private IndoorLocationThread mThread ;
    private boolean mIsAccelerationAvailable;
    private boolean mIsMagneticAvailable;
    private boolean mIsListening;
    private boolean mIsGyroAvailable;
    private boolean mIsPressureAvailable;
    private boolean mIsGravityAvailable;

    /**
     * Receives native position results; it is non-null only between start and stop and is checked
     * before each send.
     */
    private Handler mHandlerLocResult = null ;

    static {
        // A missing native library is only printed here, so the class still loads and the failure
        // shows up as an UnsatisfiedLinkError at the first native call.
        try {
            System.loadLibrary("sinan");

        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    private JniWrapper(Context context) {
        this.mContext = context;
    }

    /**
     * Each call replaces the instance, so callers still holding an earlier one from getInstance
     * keep using the old object.
     */
    public static void initStatic(Context context) {
        sJniWrapper = new JniWrapper(context) ;
    }

    public static JniWrapper getInstance() {
        return sJniWrapper;
    }

    /**
     * Forwards filePath unchanged to native initialisation; nothing in this class forces it to run
     * before start.
     */
    public void init(String filePath) {
        jniLocInit(filePath);
    }

    /**
     * Sensors are registered only after the worker thread exists, so onSensorChanged has a handler
     * to post to. mIsListening is set last, so events arriving during setup are dropped. clientId
     * and clientSecret go only to jniLocStart.
     */
    public boolean start(Context context, Handler handler, String clientId, String clientSecret) {
        mThread = IndoorLocationThread.getInstance(context);

        try {
            // Thread.start throws IllegalThreadStateException on a thread that was already
            // started, which lets a reused thread instance pass through here.
            mThread.start();
        }catch (IllegalThreadStateException ex) {
            // thread already running
        }

        mThread.awaitReady();
        mHandlerLocResult = handler ;


        // Each sensor is registered only if the device has one, and its availability flag is set
        // to match. Accelerometer, magnetometer and gyroscope use SENSOR_DELAY_GAME; the rest use
        // SENSOR_DELAY_NORMAL.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometr = sensorManager.getDefaultSensor(
                Sensor.TYPE_ACCELEROMETER);

        if (accelerometr != null) {
            mIsAccelerationAvailable = true;
            sensorManager.registerListener(this, accelerometr, SensorManager.SENSOR_DELAY_GAME);
        }

        Sensor magnetometer = sensorManager.getDefaultSensor(
                Sensor.TYPE_MAGNETIC_FIELD);

        if (magnetometer != null) {
            mIsMagneticAvailable = true;
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        }

        Sensor gravity = sensorManager.getDefaultSensor(
                Sensor.TYPE_GRAVITY);
        if (gravity != null) {
            mIsGravityAvailable = true;
            sensorManager.registerListener(this, gravity,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        Sensor mGyro = sensorManager.getDefaultSensor(
                Sensor.TYPE_GYROSCOPE);
        if (mGyro != null) {
            mIsGyroAvailable = true;
            sensorManager.registerListener(this, mGyro,
                    SensorManager.SENSOR_DELAY_GAME);
        }

        // handleSensorChanged has no case for pressure, so its events reach jniLocUpdate in a
        // bundle with no sensor field set.
        if (sensorManager.getDefaultSensor(
                Sensor.TYPE_PRESSURE) != null) {
            mIsPressureAvailable = true;
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(
                    Sensor.TYPE_PRESSURE), SensorManager.SENSOR_DELAY_NORMAL);
        }

        // Orientation is registered without an availability flag and is not part of the status
        // sent to native.
        Sensor ori = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (ori != null) {
            sensorManager.registerListener(this, ori, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // This object is handed over as the NativeLocateCallback, so native results come back
        // through onNativeLocateResult.
        jniLocStart(clientId, clientSecret, this, false);
        jniNotifySensorStatus(mIsAccelerationAvailable, mIsMagneticAvailable, mIsGyroAvailable);

        mIsListening = true ;
        return true ;
    }

    /**
     * unregisterListener(this) drops every sensor at once. The quit message is posted rather than
     * waited for, so queued sensor messages may still be handled after stop returns;
     * handleSensorChanged then ignores them because mIsListening is false.
     */
    public boolean stop(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sm.unregisterListener(this);

        jniLocStop();

        if (mThread != null) {
            // mThread is cleared after posting, so a later onSensorChanged sees null and posts
            // nothing.
            Message msg = mThread.handler.obtainMessage(MSG_BLE_QUIT_THREAD);
            mThread.handler.sendMessage(msg);
            mThread = null ;
        }
        mIsListening = false ;

        // Clearing the handler stops onNativeLocateResult from forwarding results that arrive
        // after stop.
        mHandlerLocResult = null ;
        return true ;
    }

    private native void jniLocInit(String filePath);

    private native void jniLocDestroy();

    private native int jniLocStart(String clientId, String clientSecret, NativeLocateCallback listener, boolean justWifi);

    private native void jniLocStop();

    private native void jniLocUpdate(BleAndSensorBundle bsBundle);

    private native int jniMergeFingerprint(String target, String delta);

    private native int jniGetFingerprintVer(String map);

    /**
     * Each non-null position is posted with what 0 and the PositionInfo in obj; the int argument s
     * is not forwarded.
     */
    @Override
    public void onNativeLocateResult(PositionInfo position, int s) {
        if (mIsListening && mHandlerLocResult != null) {
            if (position != null) {
                Message msg = mHandlerLocResult.obtainMessage(0, position);
                mHandlerLocResult.sendMessage(msg);
            }
        }
    }

    /**
     * Maps the boolean to a 1 or 0 int flag and always passes 0 as z. For example, (true, 3.5,
     * 7.2) becomes jniSetRealPosition(1, 3.5, 7.2, 0).
     */
    public void logRealLatLng(boolean heightAvaiable, double x, double y) {
        int avail = heightAvaiable ? 1 : 0;
        jniSetRealPosition(avail, x, y, 0);
    }

    private native void jniSetRealPosition(int heightAvailable, double x, double y, int z);

    private native void jniNotifySensorStatus(boolean accAvailable, boolean magAvailable, boolean oriAvailable);

    private void callLocUpdate(BleAndSensorBundle bsBundle) {
        jniLocUpdate(bsBundle);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Builds a bundle holding one reading. The event's sensor type picks which of mAccData,
     * mMagData, mOriData, mGraData or mGyroData is set from values[0..2]. curTime is the
     * wall-clock milliseconds at handling, not the event's own timestamp. A type with no case
     * still calls callLocUpdate with an empty bundle.
     */
    public void handleSensorChanged(SensorEvent event) {
        if (mIsListening) {
            SensorDataByCoords sensorData = new SensorDataByCoords();
            sensorData.curTime = System.currentTimeMillis();

            BleAndSensorBundle bundle = new BleAndSensorBundle();
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    sensorData.x = event.values[0];
                    sensorData.y = event.values[1];
                    sensorData.z = event.values[2];
                    bundle.mAccData = sensorData;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    sensorData.x = event.values[0];
                    sensorData.y = event.values[1];
                    sensorData.z = event.values[2];
                    bundle.mMagData = sensorData;
                    break;
                case Sensor.TYPE_ORIENTATION:
                    sensorData.x = event.values[0];
                    sensorData.y = event.values[1];
                    sensorData.z = event.values[2];
                    bundle.mOriData = sensorData;
                    break;
                case Sensor.TYPE_GRAVITY:
                    sensorData.x = event.values[0];
                    sensorData.y = event.values[1];
                    sensorData.z = event.values[2];
                    bundle.mGraData = sensorData;
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    sensorData.x = event.values[0];
                    sensorData.y = event.values[1];
                    sensorData.z = event.values[2];
                    bundle.mGyroData = sensorData;
                    break;
            }

            callLocUpdate(bundle);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Reading mThread once into a local means a stop that nulls the field between the check
        // and the send cannot cause a NullPointerException here.
        IndoorLocationThread thread = mThread;
        if (mIsListening && thread != null) {
            Message msg = thread.handler.obtainMessage(MSG_SENSOR_EVENT);
            msg.obj = event;
            thread.handler.sendMessage(msg);
        }


    }

    /**
     * Only MSG_BLE_SCANNED is handled; obj must be an ArrayList of Beacon, and an empty list sends
     * nothing. Every beacon becomes one OneBeaconData stamped with the current time, and all of
     * them go to native in one bundle. For example, three scanned beacons produce one jniLocUpdate
     * with three entries.
     */
    public void handleBluetoothMsg(Message msg) {
        switch (msg.what) {
            case MSG_BLE_SCANNED:
                ArrayList<Beacon> beaconList = (ArrayList<Beacon>) msg.obj;
                if (beaconList.size() > 0) {
                    BleAndSensorBundle bleAndSensorBundle = new BleAndSensorBundle();
                    bleAndSensorBundle.mBeacons = new ArrayList<OneBeaconData>();
                    for (Beacon beacon : beaconList) {
                        OneBeaconData obd = new OneBeaconData();
                        obd.uuid = beacon.getUUID();
                        obd.macid = beacon.getMacAddress();
                        obd.major = beacon.getMajor();
                        obd.minor = beacon.getMinor();
                        obd.rssi = beacon.getRSSI();
                        obd.txPower = beacon.getMeasuredPower();
                        obd.curTime = System.currentTimeMillis();
                        bleAndSensorBundle.mBeacons.add(obd);
                    }

                    callLocUpdate(bleAndSensorBundle);
                }
                break;
        }
    }

    /**
     * Logs at debug level, printing longitude as x, latitude as y and floorId as z.
     */
    private void logLocation(PositionInfo position) {
        //logger tool
        if (position != null) {
            Log.d(TAG, "logLocation + type: " + position.type + "position x: " + position.longitude + " y: " + position.latitude + " z: " + position.floorId);
        }
    }

    public int mergeFingerprint(String target, String delta) {
        return jniMergeFingerprint(target, delta);
    }

    /**
     * The initial 0 is always replaced by the native result.
     */
    public int getFingerprintVer(String file) {
        int ver = 0;

        ver = jniGetFingerprintVer(file);

        return ver;
    }

}
