package com.autonavi.indoor2d.sdk.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

@SuppressLint("FloatMath")
public class ComputerHelp {
	
	public static float computerAngle(MotionEvent event){
		float x1 = event.getX(0);
		float y1 = event.getY(0);
		float x2 = event.getX(1);
		float y2 = event.getY(1);
		float dx = x2 - x1;
		float dy = y2 - y1;
		float a = (float) Math.sqrt(dx * dx + dy * dy);
		// acos gives 0 to 180 degrees. Negating when finger 2 is higher and adding 360 gives 0 to
		// 359, so straight up gives 90, then -90, then 270.
		double radian = Math.acos(dx / a);
		int angle = (int) (180 * radian / Math.PI);
		if (y2 < y1) {
			angle = -angle;
		}
        if(angle < 0){
			angle += 360;
		}
		return angle;
	}
	
	public static float computerDistance(MotionEvent event){
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

}
