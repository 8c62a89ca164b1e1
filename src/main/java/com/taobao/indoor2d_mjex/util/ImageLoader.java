/*
 * Loads icon bitmaps from two sources. Brand icons are found by URL: first in an in-memory LRU
 * cache, then in a file cache keyed by the URL's MD5, and otherwise fetched over HTTP on a thread
 * pool. Custom icons are found by type name, read from asset PNGs and kept in a plain map. One
 * shared instance is built by createInstance and torn down by destoryInstance, and getInstance
 * returns null outside that window. Results of background downloads reach callers only through the
 * registered listener.
 */
package com.taobao.indoor2d_mjex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.autonavi.indoor2d.sdk.request.ThreadPoolUtils;
import com.autonavi.indoor2d.sdk.util.AssetsManager;
import com.autonavi.indoor2d.sdk.util.IndoorCache;
import com.autonavi.indoor2d.sdk.util.MD5;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 
 * 图标加载类
 * 
 */
public class ImageLoader {

	public final static String TAG = ImageLoader.class.getSimpleName();

	/** 公共图标id */
	public final static int DEFAULT_LOCAL_BITMAP_TYPE = 88888;

	private static ImageLoader mInstance;

	public static ImageLoader createInstance(Context context) {
		mInstance = new ImageLoader(context);
		return mInstance;
	}

	/**
	 * Clears and nulls both caches and the listener; a download still running afterwards sees the
	 * null cache and neither stores its result nor notifies.
	 */
	public static void destoryInstance() {
		if (mInstance != null) {
			mInstance.mLocalBitmapMap.clear();
			mInstance.mLocalBitmapMap = null;

			mInstance.mBrandLruCache.evictAll();
			mInstance.mBrandLruCache = null;

			mInstance.mImageLoaderListener = null;

			mInstance = null;
		}
	}

	public static ImageLoader getInstance() {
		return mInstance;
	}

	/** 上下文 */
	private Context mContext;

	/** 自定义icon Map */
	private Map<String, Bitmap> mLocalBitmapMap;
	/** 品牌icon Map */
	private LruCache<String, Bitmap> mBrandLruCache;

	public interface ImageLoaderListener {

		/** 异步加载完成，返回bitmap */
		void onImageLoadingFinish(String urlStr, Bitmap bitmap);
	}

	/** 图片加载监听 */
	private ImageLoaderListener mImageLoaderListener;

	/**
	 * Preloads the public icon named after DEFAULT_LOCAL_BITMAP_TYPE, and sizes the brand cache at
	 * one twelfth of the heap limit, for example 8 MB when the limit is 96 MB.
	 */
	private ImageLoader(Context context) {
		this.mContext = context;
		this.mLocalBitmapMap = new HashMap<String, Bitmap>();

		Bitmap publicBitmap = AssetsManager
				.getPubImageFromAssetsFile(mContext, DEFAULT_LOCAL_BITMAP_TYPE
						+ ".png");
		if (publicBitmap != null) {
			this.mLocalBitmapMap.put(String.valueOf(DEFAULT_LOCAL_BITMAP_TYPE),
					publicBitmap);
		}

		/**
		 * 品牌缓存，缓存12分之一
		 */
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int mCacheSize = maxMemory / 12;
		mBrandLruCache = new LruCache<String, Bitmap>(mCacheSize) {
			// Weighs each entry by its pixel buffer, so the limit counts bytes: a 100x100
			// ARGB_8888 bitmap has 400 bytes per row, times 100 rows, 40000.
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The cache size will be measured in bytes rather than number
				// of items.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/** 设置异步加载器监听 */
	public void setImageLoaderListener(ImageLoaderListener imageLoaderListener) {
		this.mImageLoaderListener = imageLoaderListener;
	}

	/**
	 * 根据url 获取网络图片
	 * 
	 * @param url
	 *            图片地址
	 */
	public Bitmap loadImageByUrl(final String url) {
		// Returns a cached bitmap at once, or null when a download has been queued; that image is
		// delivered later through the listener.
		Bitmap bitmap = mBrandLruCache.get(url);
		if (bitmap == null) {
			final String urlMd5 = MD5.getMD5(url);
			bitmap = IndoorCache.getBrandIconFromCache(urlMd5);
			// 如果从文件中读出，则存入到LruCache中
			if (bitmap != null) {
				mBrandLruCache.put(url, bitmap);
			} else {
				// Nothing marks a URL as pending, so each call made before the download finishes
				// queues another fetch.
				ThreadPoolUtils.getThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						Bitmap bitmap = getBitmapFromUrl(url);
						// Reads the fields into locals once, so a concurrent destoryInstance
						// cannot null them between the check and the use.
						LruCache<String, Bitmap> brandLruCache = mBrandLruCache;
						ImageLoaderListener listener = mImageLoaderListener;
						if (bitmap != null && brandLruCache != null) {
							brandLruCache.put(url, bitmap);
							IndoorCache.saveBrandIconToCache(urlMd5, bitmap);
							// The listener runs on the pool thread, not the caller's thread.
							if (listener != null) {
								listener.onImageLoadingFinish(url,
										bitmap);
							}
						}
					}
				});
			}
		}
		return bitmap;
	}

	/**
	 * Returns null instead of throwing on an empty URL, a network failure or undecodable data,
	 * because every exception is caught and only printed.
	 */
	private Bitmap getBitmapFromUrl(String urlStr) {
		Bitmap bitmap = null;
		try {
			if (TextUtils.isEmpty(urlStr)) {
				throw new Exception("The given URL cannot be null or empty");
			}

			final HttpGet get = new HttpGet(urlStr);
			HttpClient mHttpClient = new DefaultHttpClient();
			final HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000); // 请求超时
			HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000); // 读取超时
			// 设置userAgent
			final String userAgentValue = "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:0.9.4)";
			HttpProtocolParams.setUserAgent(httpParams, userAgentValue);

			// 设置refer
			final String refer = "http://www.baidu.com";
			get.setHeader("Referer", refer);

			get.setParams(httpParams);
			final HttpResponse response = mHttpClient.execute(get);
			InputStream inputStream = null;
			HttpEntity httpEntity = null;
			httpEntity = response.getEntity();
			// Reads the whole response body into memory before decoding, so the decoder works on a
			// complete stream.
			final BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(
					httpEntity);
			inputStream = bufHttpEntity.getContent();

			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 根据type 获取自定义图片
	 * 
	 * @param type
	 *            自定义图片里的type 根据该type为图片名称去加载assets中的图片
	 */
	public Bitmap loadImageByType(String type) {
		// A recycled bitmap counts as missing and is reloaded; if neither the type's PNG nor 0.png
		// exists, the method returns null and caches nothing.
		Bitmap bitmap = mLocalBitmapMap.get(type);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = AssetsManager.getPubImageFromAssetsFile(mContext, type
					+ ".png");
			if (bitmap == null) {
				// marker默认为0.png
				bitmap = AssetsManager.getPubImageFromAssetsFile(mContext,
						("0.png"));
			}
			// The fallback is stored under the requested type, so later calls for that type return
			// 0.png without reading the assets again.
			if (bitmap != null) {
				mLocalBitmapMap.put(type, bitmap);
			}
		}
		return bitmap;
	}
}
