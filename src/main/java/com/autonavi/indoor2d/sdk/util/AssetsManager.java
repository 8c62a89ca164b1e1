package com.autonavi.indoor2d.sdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsManager {
	private static final String ASSETS_PUBPATH = "indoor/pubicon/";
	private static final String ASSETS_BRANDPATH = "indoor/brandicon/";
	
	/**
	 * fileName is relative to indoor/pubicon/ and must include its extension. A missing asset
	 * makes open throw, and that exception is ignored, so null is returned.
	 */
	public static Bitmap getPubImageFromAssetsFile(Context context,String fileName){
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(ASSETS_PUBPATH+fileName);
			if(is != null){
				image = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (IOException e) {
		}
		return image;
	}
	
	public static Bitmap getBrandImageFromAssetsFile(Context context,String fileName){
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			am.getLocales();
			InputStream is = am.open(ASSETS_BRANDPATH+fileName);
			if(is != null){
				image = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}
	
	public static String getStringFromAssetsFile(Context context,String fileName){
		
		StringBuffer sb = new StringBuffer();
		AssetManager am = context.getResources().getAssets();
		
		try {
			
			// Here fileName is relative to the assets root. Lines are joined without separators,
			// so the text "a\nb" comes back as "ab".
			InputStreamReader is = new InputStreamReader(am.open(fileName));
			
			BufferedReader br = new BufferedReader(is);  
			
			String next = "";  
			
			while ((next = br.readLine()) != null) {  
				
				sb.append(next); 
				
			}
			
			br.close();
			is.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String value = sb.toString();
		
		return value;
	}

}
