package com.evtemex.module.goodsreturned.view.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtemex.module.goodsreturned.utils.SDCardUtils;
import com.evtemex.tools.YTLog;

import java.io.File;

/**
 * Shrinks pictures before they are uploaded.
 */
public class BitmapHelper {

	/**
	 * Decodes the picture at path no larger than maxWidth x maxHeight, keeping its aspect ratio,
	 * saves it as a JPEG in the cache folder and frees the decoded bitmap. When deleteSrc is true
	 * the original file is deleted afterwards. Returns the new file's path, or "" on failure.
	 */
	public static String compressBitmapRelease(Context context, String path, int maxWidth, int maxHeight,
			boolean deleteSrc) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return "";
			}
			int sampleSize = 1;
			while (options.outWidth / (sampleSize * 2) >= maxWidth
					|| options.outHeight / (sampleSize * 2) >= maxHeight) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				return "";
			}
			float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
			if (scale < 1) {
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
				if (scaled != bitmap) {
					bitmap.recycle();
					bitmap = scaled;
				}
			}
			String result = SDCardUtils.saveBitmap(context, bitmap);
			if (deleteSrc && result.length() > 0) {
				new File(path).delete();
			}
			return result;
		} catch (Exception e) {
			YTLog.e(e);
			return "";
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}
}
