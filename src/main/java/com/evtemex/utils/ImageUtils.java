/*
 * Static helpers that decode image files into bitmaps no larger than a requested size, turn them
 * upright from their EXIF orientation, and write them out as size-capped JPEG or as PNG.
 * saveScaledImage chains decodeSampled (which uses computeSampleSize and getExifRotation) into
 * compressAndSave. loadBitmap and decodeScaled cap the longer side at a pixel limit and retry
 * through decodeWithDensity when memory runs out. The rest handle Base64 conversion, view and size
 * fitting, and loading raw or named resources; no state is shared between calls.
 */
package com.evtemex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
	private static final String TAG = "ImageUtils";
	/**
	 * Returns false only when decoding fails; once a bitmap exists it is saved with a JPEG byte
	 * cap of saveSize and then recycled, so callers must not keep it.
	 */
	public static boolean saveScaledImage(String fileName, int destWidth, int destHeight, int saveSize, String savedFilename) {
		boolean result = false;
		
		Bitmap bm = decodeSampled(fileName, destWidth, destHeight);
		if( bm == null ) {
			return result;
		}
	
		ImageUtils.compressAndSave(bm, Bitmap.CompressFormat.JPEG, saveSize, savedFilename);
		result = true;
		if(bm != null) {
			bm.recycle();
			bm = null;
		}
		
		return result;
	}
	
	/**
	 * maxSize is a byte limit on the encoded output; a null bitmap does nothing and creates no
	 * file.
	 */
	public static void compressAndSave(Bitmap bitmap, Bitmap.CompressFormat fmt, int maxSize, String filename) {
		if( bitmap != null ) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();   //output stream
			
			int quality = 80;
			// Encoding starts at quality 80, and each pass of the loop below drops it by 10.
			bitmap.compress(fmt, quality, baos);

			while (baos.toByteArray().length > maxSize) { //循环判断如果压缩后图片是否大于指定大小,大于继续压缩
				baos.reset();        //重置baos即清空baos   
				quality -= 10;   //每次都减少10
				bitmap.compress(fmt, quality, baos);    //这里压缩quality%，把压缩后的数据存放到baos中
				LogUtil.logInfo(TAG, "The compressed size is " + baos.toByteArray().length);
				// Qualities tried are 80, 70, 60, 50, 40, 30, 20 and 10, eight encodes at most, so
				// a very small maxSize still ends at quality 10 and the file is written even if it
				// exceeds the cap.
				if( quality <= 10 ) {
					break;
				}
			}
			LogUtil.logInfo(TAG, "The compress quality is " + quality);
			
			// 保存压缩的图片
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(filename);
				// The data is fully encoded in memory first, so the file is opened only once and
				// holds only the last attempt.
				try {
					fos.write(baos.toByteArray());
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A zero width or height skips sampling and decodes at full size, which also keeps
	 * computeSampleSize from dividing by zero.
	 */
	public static Bitmap decodeSampled(String fileName, int destWidth, int destHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		int inSampleSize = 1;
		if (destWidth != 0 && destHeight != 0) {
			inSampleSize = computeSampleSize(fileName, destWidth, destHeight);
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap b = BitmapFactory.decodeFile(fileName, options);
		
		// Rotation is applied after sampling, so for a 90 or 270 degree photo the returned width
		// and height are swapped relative to the stored image.
		int degree = getExifRotation(fileName);
		if (degree != 0 && b != null) {
			Matrix matrix = new Matrix();          
	        matrix.postRotate(degree);
	        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
		}
		return b;
	}
	
	/**
	 * Reads only the header bounds, then takes the smaller of the rounded width and height ratios
	 * so neither side drops below its target. Example: 4000x3000 toward 1000x1000 gives ratios 4
	 * and 3, so the result is 3.
	 */
	public static int computeSampleSize(String fileName, int destWidth, int destHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		options.inJustDecodeBounds = true; 
		BitmapFactory.decodeFile(fileName, options);
		
		int rawWidth = options.outWidth;
		int rawHeight = options.outHeight;
		LogUtil.logInfo(TAG, "Image original size, width:"+ rawWidth + " height:" + rawHeight);
		LogUtil.logInfo(TAG, "Image object size, width:"+ destWidth + " height:" + destHeight);
		
		int inSampleSize = 1;
		// When neither side exceeds its target the rate stays 1; an unreadable file reports -1 for
		// both sizes and takes this path too.
		if (rawWidth > destWidth || rawHeight > destHeight) {
			final int widthRatio = Math.round((float) rawWidth / (float) destWidth);
			final int heightRatio = Math.round((float) rawHeight / (float) destHeight);
			LogUtil.logInfo(TAG, "The widthRatio:" + widthRatio + " heightRatio:" + heightRatio);
			inSampleSize = widthRatio > heightRatio ? heightRatio : widthRatio;
		}
	
		// Guards against a zero or negative rate from rounding or non-positive targets, since a
		// sample size of at least 1 is needed.
		if( inSampleSize <= 0 ) {
			inSampleSize = 1;
		}
		
		LogUtil.logInfo(TAG, "The sample rate is " + inSampleSize);
		return inSampleSize;
	}

	/**
	 * 把bitmap对象存入指定文件
	 */
	public static void saveBitmapAsPng(Bitmap bitmap, File fileName) {
		if (fileName == null) {
			Log.d(TAG, "Error creating media file, check storage permissions: " );
			return;
		} 

		// Quality 90 has no effect on PNG, which is lossless; a null bitmap is not checked here.
		try {
			FileOutputStream fos = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			Log.d(TAG, "File not found: " + e.getMessage());
		} catch (IOException e) {
			Log.d(TAG, "Error accessing file: " + e.getMessage());
		}  
	}
	
	/**
	 * Maps only the three plain rotation orientations to degrees; any other orientation, a null
	 * path or any exception gives 0.
	 */
	public static int getExifRotation(String filePath){
	    int degree = 0;
		if (filePath != null) {
			try {
				ExifInterface exif = new ExifInterface(filePath);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					degree = 0;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    return degree;
	}

	/**
	 * Size comes from layout params first, and falls back to the laid-out size when the params
	 * hold a non-positive value such as the match or wrap constants. Returns null for a null view,
	 * a non-positive limit or a still unknown size.
	 */
	public static int[] computeViewFitSize(View contentView, int maxWidth, int maxHeight){
		int[] realSize = null;
		
		if(contentView != null && maxWidth > 0 && maxHeight > 0){
			ViewGroup.LayoutParams params = contentView.getLayoutParams();
			int contentWidth = params != null ? params.width : 0;
			int contentHeight = params != null ? params.height : 0;
			if(contentWidth <= 0 && contentView.getWidth() > 0){
				contentWidth = contentView.getWidth();
			}
			if(contentHeight <= 0 && contentView.getHeight() > 0){
				contentHeight = contentView.getHeight();
			}
			
			if(contentWidth > 0 && contentHeight > 0){
				float ratio = (float)maxWidth / contentWidth;
				float ratio2 = (float)maxHeight / contentHeight;
				
				// Both ratios are raised to at least 1, and the smaller one divides both limits.
				// Example: content 200x100 with limits 800x600 gives ratios 4 and 6, so the result
				// is 200x150.
				if(ratio < 1){
					ratio = 1;
				}
				
				if(ratio2 < 1){
					ratio2 = 1;
				}
				
				if(ratio > ratio2){
					ratio = ratio2;
				} 
				
				contentWidth = (int)(maxWidth / ratio);
				contentHeight = (int)(maxHeight / ratio);
				
				realSize = new int[]{contentWidth, contentHeight};
			}
		}
		
		return realSize;
	}
	
	/**
	 * Returns null when the source is non-positive or larger than a limit in either direction (a
	 * ratio below 1). Example: 200x100 within 800x600 uses ratio 4 and gives 200x150.
	 */
	public static int[] computeScaledSize(int srcWidth, int srcHeight, int maxWidth, int maxHeight){
		int[] realSize = null;
		if(srcWidth > 0 && srcHeight >0){
			float ratio = (float)maxWidth / srcWidth;
			float ratio2 = (float)maxHeight / srcHeight;
			
			if(ratio >= 1 && ratio2 >= 1){
				if(ratio > ratio2){
					ratio = ratio2;
				} 
				
				srcWidth = (int)(maxWidth / ratio);
				srcHeight = (int)(maxHeight / ratio);
				
				realSize = new int[]{srcWidth, srcHeight};
			}
		}
		
		return realSize;
	}

	public static Bitmap loadBitmap(String filename, int maxSize){
		return decodeScaled(filename, maxSize, Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * The longer side is capped at maxSize while the aspect ratio is kept. Example: 3000x4000 with
	 * maxSize 1000 samples by 4 and targets 750x1000.
	 */
	public static Bitmap decodeScaled(String filename, int maxSize,  Bitmap.Config config){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		int rawWidth = options.outWidth;
		int rawHeight = options.outHeight;
		int destWidth = 0;
		int destHeight = 0;
		int inSampleSize = 1;;
		if(options.outWidth <= options.outHeight){
			if(options.outHeight > maxSize){
				// Integer division rounds the sample rate down, so the decoded bitmap is at least
				// the target size and is only scaled down afterwards.
				inSampleSize = options.outHeight/maxSize;
				float scale = (float)options.outHeight / maxSize;
				destWidth = (int)(options.outWidth / scale);
				destHeight = maxSize;
			} else {
				destWidth = options.outWidth;
				destHeight = options.outHeight;
			}
		} else {
			if(options.outWidth > maxSize){
				inSampleSize = options.outWidth / maxSize;
				float scale = (float)options.outWidth / maxSize;
				destHeight = (int)(options.outHeight / scale);
				destWidth = maxSize;
			} else {
				destWidth = options.outWidth;
				destHeight = options.outHeight;
			}
		}
		
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config;
		
		Bitmap source = null;
		try{
			source = BitmapFactory.decodeFile(filename, options);
		}catch(OutOfMemoryError e){
			source = ImageUtils.decodeWithDensity(filename, maxSize, config);
		}
		
		
		// Exact scaling runs only when the target differs from the raw size; an image already
		// within maxSize keeps its decoded bitmap.
		if(destHeight != rawHeight || destWidth != rawWidth){
			try{
				Bitmap b2 = Bitmap.createScaledBitmap(source, destWidth, destHeight, false);
				// createScaledBitmap can return the same instance, so the source is recycled only
				// when a new bitmap was made.
				if(b2 != source) {
					source.recycle();
				}
				source = b2;
			}catch(OutOfMemoryError e){
				if(source != null){
					source.recycle();
				}
				source = ImageUtils.decodeWithDensity(filename, maxSize, config);
			}
			
		}
		
		// Orientation is read last so the cap applies to the stored dimensions, and the sideways
		// case swaps the final width and height.
		int degree = ImageUtils.getExifRotationQuietly(filename);
		if (degree != 0) {
			Matrix matrix = new Matrix();          
	        matrix.postRotate(degree);
	        Bitmap b2 = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	        if(b2 != source) {
				source.recycle();
				source = b2;
			}
		}
		
		return source;
	}
	
	/**
	 * The first call reads only bounds, so the longer side becomes inDensity; decoding at a target
	 * density of maxSize/factor then scales it to about maxSize/factor.
	 */
	private static Bitmap decodeWithDensity(String filename, int maxSize, Bitmap.Config config){
		Bitmap b = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		b = BitmapFactory.decodeFile(filename, options);
		int maxDim = Math.max(options.outWidth, options.outHeight);
		
		options.inJustDecodeBounds = false;
		options.inTargetDensity = maxSize/2;
		options.inDensity = maxDim;
		options.inScaled = true;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		int factor = 2;
		// Each of the three passes decodes with the current factor; an OutOfMemoryError doubles
		// the factor, so the next pass aims at half the size.
		for(int i=0;i<3;i++){
			try{
				options.inTargetDensity = maxSize/factor;
				b = BitmapFactory.decodeFile(filename, options);
			}catch(OutOfMemoryError e){
				factor *= 2;
			}
		}	
		
		return b;
	}
	
	/**
	 * Unlike getExifRotation, the path is not null-checked and only IOException is caught.
	 */
	private static int getExifRotationQuietly(String filePath){
	    int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				degree = 0;
				break;
			}
		} catch (IOException e) {
		}
	    return degree;
	}

	/**
	 * Encodes as JPEG at quality 100, then Base64 with DEFAULT flags; a null bitmap gives null.
	 */
	public static String encodeToBase64(Bitmap bmp){
		String str = null;
		if(bmp != null){
			try {
			    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			    bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			    baos.flush();  
			    baos.close();  
			    byte[] byteArray = baos.toByteArray();  
			    str = Base64.encodeToString(byteArray, Base64.DEFAULT);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		   
		}
		return str;
	}
	
	/**
	 * Uses the same DEFAULT flags as encodeToBase64; bytes that are not a decodable image give a
	 * null bitmap.
	 */
	public static Bitmap decodeBase64(String base64Str){
		byte[] byteArray = Base64.decode(base64Str, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
	}

	/**
	 * Decodes a raw resource as RGB_565, doubling the sample size after a failed decode.
	 */
	public static Bitmap loadRawBitmap(Context context, int resId){
		Bitmap map = null;
		int maxTry = 3;

		InputStream inputStream = context.getResources().openRawResource(resId);
		if (inputStream != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inSampleSize = 1;

			// A decode that throws leaves the stream partly read, so it is closed and reopened
			// with double the sample size; after the last failed try no new stream is opened.
			for (int i = 0; i < maxTry; i++) {
				try {
					map = BitmapFactory.decodeStream(inputStream, null, opts);
				}catch (Throwable throwable) {
					opts.inSampleSize *= 2;
					IOUtil.closeQuietly((Closeable) inputStream);
					if (i < maxTry - 1) {
						inputStream = context.getResources().openRawResource(resId);
					}
					continue;
				}

				// A successful decode closes the stream and returns at once, so the loop only
				// continues after a thrown error.
				if (map == null && i != maxTry - 1) {
					return map;
				}
				IOUtil.closeQuietly((Closeable) inputStream);
				return map;
			}
		}
		return map;
	}
	
	/**
	 * Load Drawable by resource name
	 */
	public static Drawable getDrawableByName(Context context, String imageName){
		Drawable image = null;
		if(context != null && !TextUtils.isEmpty(imageName)){
			int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
			if(resId != 0){
				image = context.getResources().getDrawable(resId);
			}
		}
		
		return image;
	}
	
}
