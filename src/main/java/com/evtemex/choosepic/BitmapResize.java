/*
 * Static helpers that shrink images. decodeScaledBitmap loads a file subsampled toward a height of
 * about 720 pixels. saveBitmap JPEG-encodes a bitmap into memory, lowering quality in steps of 10
 * until the bytes fit in 300 KB, then writes those bytes to the given file and returns its
 * absolute path.
 */
package com.evtemex.choosepic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtemex.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapResize {

	public static String saveBitmap(Bitmap bitmap, File tempFile,
			boolean isClip) {

		int size = 100;
		// Parent directories are created first so the FileOutputStream below can open the file.
		tempFile.getParentFile().mkdirs();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, size,
				baos);

		// 压缩到300KB以内
		while ((baos.toByteArray().length / 1024) > 300) {
			// Clears the previous attempt so the next length check measures only the new encoding,
			// e.g. quality 100, then 90, then 80.
			baos.reset();

			size -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, size,
					baos);
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(tempFile);
			baos.writeTo(fOut);
		} catch (IOException e) {
			LogUtil.logError("BitmapResize", e.toString());
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
					baos.close();
				} catch (IOException e) {
					LogUtil.logError("BitmapResize", e.toString());
				}
			}
		}
		// The path is returned even when the write failed, since errors are only logged.
		return tempFile.getAbsolutePath();
	}

	public final static Bitmap decodeScaledBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		Bitmap bmTemp = BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;

		int actualHeight = options.outHeight;
		int desiredHeight = 720;

		// Integer division sets the step: a 3000 px tall image gives 3000/720 = 4.16, so sample
		// size 4 (about 750 px); any height under 1440 gives 1, and under 720 the 0 is raised to
		// 1.
		int scale = (int) (actualHeight / (float) desiredHeight);
		options.inSampleSize = scale > 0 ? scale : 1;

		bmTemp = BitmapFactory.decodeFile(path, options);
		
		if (bmTemp != null) {
			// Decoded dimensions are logged through the error logger.
			LogUtil.logError("BitmapResize", "w " + bmTemp.getWidth() + " h "
					+ bmTemp.getHeight());
		}
		return bmTemp;
	}


	private static String getTimeStamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	private static File createImageFile(File pathFile) {
		File output = null;
		try {
			output = new File(pathFile, getTimeStamp() + ".jpg");
		} catch (Exception e) {
		}
		return output;

	}
}
