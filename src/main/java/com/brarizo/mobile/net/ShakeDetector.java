/*
 * Listens for accelerometer readings and, after enough strong readings in a short window, posts a
 * message to the supplied Handler. vibrate gives haptic feedback when the app holds the vibrate
 * permission. The count and lastShakeTime fields carry the shake sequence between sensor
 * callbacks.
 */
package com.brarizo.mobile.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Vibrator;

public final class ShakeDetector implements SensorEventListener{
    private Context context;
    private Handler handler;
    private Vibrator vibrator = null;
    private long lastShakeTime = 0;
    private int count = 0;

    public ShakeDetector(Context context,Handler handler){
    	this.context = context;
        this.handler = handler;
        // The vibrator is looked up only when VIBRATE is granted, so vibrate does nothing
        // otherwise.
        if(context.getPackageManager().checkPermission("android.permission.VIBRATE", context.getPackageName())==PackageManager.PERMISSION_GRANTED){
	        vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public final void vibrate(){
         if(vibrator != null){
             vibrator.vibrate(500L);
         }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy){
    }

    @Override
    public final void onSensorChanged(SensorEvent event){
        int sensorType = event.sensor.getType();
        float values[] = event.values;
        // type 1 is Sensor.TYPE_ACCELEROMETER
        if(sensorType == 1 && (Math.abs(values[0])>16F || Math.abs(values[1])>16F || Math.abs(values[2])>16F)){
            // A reading counts when any axis exceeds 16 in magnitude. The first reading sets
            // lastShakeTime, and the second and third only raise count. The fourth, seen with
            // count 3, checks whether it came within 10 seconds of the first, possibly sends
            // message 10, and resets the sequence either way.
            if(count==0){
            	lastShakeTime = System.currentTimeMillis();
            }else if(count >= 3){
            	long mTime = System.currentTimeMillis() - lastShakeTime;
                if(mTime<10000){
                    if(handler!=null){
                    	// The message is sent only when isAppInForeground returns false and the
                    	// keyguard is not restricting input.
                    	if(!DeviceUtils2.isAppInForeground(context) && !DeviceUtils2.isKeyguardLocked(context)){
	                    	handler.sendEmptyMessage(10);
                    	}
                    }
                }
                count = 0;
                lastShakeTime = 0;
                return;
            }
            count ++;
        }
    }
}
