package com.selnenia.webpdemo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes WebP images from raw bytes.
 */
public class WebpUtils {

	/**
	 * Reads the stream to its end and closes it; null when it can't be read.
	 */
	public static byte[] streamToBytes(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The decoded image; null when the bytes are no image.
	 */
	public static Bitmap webpToBitmap(byte[] encoded) {
		if (encoded == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(encoded, 0, encoded.length);
	}
}
