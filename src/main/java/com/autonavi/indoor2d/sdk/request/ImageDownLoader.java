/*
 * Looks up brand icons by key in three steps: the in-memory LRU cache, then IndoorCache's local
 * store, then a download from the given URL run through ThreadPoolUtils. A download's result is
 * not returned from downloadImage; it is posted to the main looper and handed to the callback.
 * mLoadingKeys allows one download per key at a time, and mCancelled, set by cancelTask, is
 * checked before starting, after loading and again before the callback runs.
 */
package com.autonavi.indoor2d.sdk.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.autonavi.indoor2d.sdk.util.IndoorCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 品牌图标下载：内存缓存、本地缓存、网络下载依次查找，下载结果在主线程回调
 */
public class ImageDownLoader {

	/**
	 * 图片下载结束回调
	 */
	public interface ImageLoaderCallback {
		/**
		 * @param imageUri 图标的缓存键（品牌图标ID）
		 * @param loadedImage 下载到的图片，失败时为null
		 */
		void onImageLoadingEnded(String imageUri, Bitmap loadedImage);
	}

	/** 内存缓存占可用内存的八分之一 */
	private final LruCache<String, Bitmap> mMemoryCache;
	private final ImageLoaderCallback mCallback;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** 正在下载的键，同一图标不重复下载 */
	private final Set<String> mLoadingKeys = new HashSet<String>();
	private volatile boolean mCancelled = false;

	public ImageDownLoader(ImageLoaderCallback callback) {
		mCallback = callback;
		// maxMemory is in bytes and sizeOf below also counts bytes, so the cache holds up to an
		// eighth of the heap limit: a 256 MB limit gives 32 MB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Row bytes times height is the pixel buffer size; 400-byte rows by 50 rows count
				// as 20,000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Keeps the first bitmap stored under a key; a later put for the same key is ignored.
		if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return key == null ? null : mMemoryCache.get(key);
	}

	/**
	 * 已缓存（内存或本地）时直接返回图片；否则开始后台下载并返回null，下载结束后回调 onImageLoadingEnded(key, bitmap)
	 */
	public Bitmap downloadImage(final String url, final String key) {
		Bitmap bitmap = getBitmapFromMemCache(key);
		if (bitmap != null) {
			return bitmap;
		}
		// A local-store hit is copied into memory so the next call for this key skips the local
		// lookup.
		bitmap = IndoorCache.getBrandIconFromCache(key);
		if (bitmap != null) {
			addBitmapToMemoryCache(key, bitmap);
			return bitmap;
		}
		synchronized (mLoadingKeys) {
			// Set.add returns false when the key is already loading, so a second request during a
			// download gets null and no callback of its own; the first download's callback carries
			// the same key.
			if (mCancelled || !mLoadingKeys.add(key)) {
				return null;
			}
		}
		ThreadPoolUtils.execute(new Runnable() {
			public void run() {
				final Bitmap loaded = loadBitmap(url);
				synchronized (mLoadingKeys) {
					// The key is freed before the cancel check so it never stays marked as
					// loading, even when this result is dropped.
					mLoadingKeys.remove(key);
				}
				if (mCancelled) {
					return;
				}
				// Runs the callback on the main thread; mCancelled is checked again there because
				// cancelTask may run between posting and running.
				mHandler.post(new Runnable() {
					public void run() {
						if (!mCancelled && mCallback != null) {
							mCallback.onImageLoadingEnded(key, loaded);
						}
					}
				});
			}
		});
		return null;
	}

	/**
	 * 取消：之后结束的下载不再回调
	 */
	public void cancelTask() {
		mCancelled = true;
		// Removes callbacks already posted; downloads in progress still finish but return before
		// posting. From now on downloadImage still serves cached bitmaps but never starts a
		// download.
		mHandler.removeCallbacksAndMessages(null);
	}

	private static Bitmap loadBitmap(String strUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			InputStream is = conn.getInputStream();
			// decodeStream gives null for data that is not an image, and any exception also gives
			// null, so the callback receives null on every failure.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
