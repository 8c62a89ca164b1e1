/*
 * Sets WebP resources on views. On older API levels it decodes the raw resource itself through the
 * same-named helper class in another package. Newer levels let the platform load the resource
 * directly.
 */
package com.evtemex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

public class WebpUtils {
	public static Drawable getDrawable(int id, Context context) {
		return new BitmapDrawable(getBitmap(id, context));
	}

	/**
	 * Reads the whole raw resource into bytes and decodes them as WebP.
	 */
	public static Bitmap getBitmap(int id, Context context) {
		InputStream is = context.getResources().openRawResource(id);
		byte[] bytes = com.selnenia.webpdemo.WebpUtils.streamToBytes(is);
		return com.selnenia.webpdemo.WebpUtils.webpToBitmap(bytes);
	}

	public static void setWebPValue(int id, ImageView view, Context context){
		// Below API 14, the platform image view is given a manually decoded bitmap.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			view.setImageBitmap(getBitmap(id, context));
		} else {
			view.setImageResource(id);
		}
	}
	
	public static void setWebPValue(int id, View view, Context context){
		// Backgrounds use a higher cutoff: below API 19 they are set from a manually decoded
		// drawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			view.setBackgroundDrawable(getDrawable(id, context));
		} else {
			view.setBackgroundResource(id);
		}
	}
}
