/*
 * Static helpers for the tracking code. captureScreen snapshots the activity's decor view and
 * crops off the status bar, whose height comes from getStatusBarHeight. isAppInForeground and
 * isKeyguardLocked query system services for process importance and lock state. md5 turns a string
 * into a lowercase hex digest. None of the methods keep state between calls.
 */
package com.brarizo.mobile.net;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class DeviceUtils2 {
	
	/**
	 * Returns a bitmap of the window below the status bar, or null in four cases: the activity is
	 * null, the drawing cache is unavailable, the display is larger than the cached view, or
	 * cropping fails. For a 1080x1920 display with a 72-pixel status bar, the result starts at
	 * y=72 and is 1080x1848.
	 */
	public static Bitmap captureScreen(Activity activity) {  
        Bitmap bitmap = null,screenBitmap = null;
        if(activity!=null){
	        View screenView = activity.getWindow().getDecorView(); 
	        screenView.setDrawingCacheEnabled(true); 
            screenView.buildDrawingCache();
	        if(screenView.getDrawingCache()!=null){
	        	screenBitmap = Bitmap.createBitmap(screenView.getDrawingCache()); 
	        	DisplayMetrics dm = new DisplayMetrics();  
	        	activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
	        	int screenWidth = dm.widthPixels; 
	        	int screenHeight= dm.heightPixels;
	        	int statusBarHeight = getStatusBarHeight(activity);
	        	if(screenBitmap!=null){
	        		// The crop below reads screenWidth by screenHeight pixels from the copy. A
	        		// display larger than the copy therefore cannot be cropped, so the copy is
	        		// freed and the method returns null.
	        		if(screenWidth>screenBitmap.getWidth() || screenHeight>screenBitmap.getHeight()){
	        			screenBitmap.recycle();  
	        		}else{
	        			int computedHeight = screenHeight-statusBarHeight;
	        			try {
	        				// statusBarHeight plus computedHeight equals screenHeight, which the
	        				// check above keeps within the copy's height.
	        				bitmap = Bitmap.createBitmap(screenBitmap, 0, statusBarHeight, screenWidth, computedHeight);  
	        				screenView.destroyDrawingCache();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
	        			screenBitmap.recycle();  
	        		}
	        	}
	        }
        }
        return bitmap;
    }  
	
	/**
	 * Measures the status bar as the top of the window's visible display frame. It returns 0 when
	 * the window flags equal exactly the fullscreen value or when any step throws. A flags value
	 * that combines fullscreen with other bits still goes through the measurement.
	 */
	public static int getStatusBarHeight(Activity activity) {  
        int statusBarHeight = 0;  
        try{
        	// 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN
	        if(activity.getWindow().getAttributes().flags!=1024){
				Rect frame = new Rect();  
				View view = activity.getWindow().getDecorView();  
				if(view!=null){
					view.getWindowVisibleDisplayFrame(frame);  
					statusBarHeight = frame.top;
				}
	        }
        }catch(Exception ex){
        	ex.printStackTrace();
        }
        return statusBarHeight;  
    }
	
	/**
	 * Finds the running process whose name equals the package name and returns true only if its
	 * importance is 400. It returns false when no such process is listed.
	 */
	public static boolean isAppInForeground(Context context){
		    boolean result = false;
		    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		    //包名
		    String processName = context.getPackageName();
		    List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
		    for (ActivityManager.RunningAppProcessInfo part : appProcessInfos) {
			        //找到对应的包名
			        if (part.processName.equals(processName)) {
			            // 400 is RunningAppProcessInfo.IMPORTANCE_BACKGROUND
			            result = (part.importance == 400);
			            break;
			        }
		    }
		    return result;
	}
	
	public static boolean isKeyguardLocked(Context context){
		KeyguardManager mKeyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		// Delegates to KeyguardManager, which reports true while the keyguard restricts input.
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}
	
	 /**
	  * Hashes the UTF-8 bytes of str and renders each of the 16 digest bytes as two lowercase hex
	  * digits, giving a 32-character string. Returns null if MD5 or UTF-8 is unavailable.
	  */
	 public static String md5(String str){
	        String md5 = null;  
	        try {
	            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
	            byte bytes[] = messageDigest.digest(str.getBytes("UTF-8"));
	            StringBuilder builder = new StringBuilder(2 * bytes.length);
	            byte i = 0;
	            while(i < bytes.length){
	                // Masking with 255 reads the byte as unsigned. Values below 16 need a leading
	                // zero, so 0x0a becomes "0a" rather than "a".
	                if((255 & bytes[i]) < 16)
	                    builder.append("0");
	                builder.append(Integer.toHexString(255 & bytes[i]));
	                i++;
	            }
	            md5 = builder.toString();  
	            return md5;
	        }catch(NoSuchAlgorithmException e) {
	            e.printStackTrace();
	            return null;
	        }catch(UnsupportedEncodingException e) {
	            e.printStackTrace();
	            return null;
	        }
	    } 
}
