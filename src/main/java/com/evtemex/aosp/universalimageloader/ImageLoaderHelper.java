/*
 * Configures Universal Image Loader and builds DisplayImageOptions for the app through a lazily
 * created singleton. getImageLoader initializes the global loader on first use with the
 * application context. getSimpleOptions caches one options object per placeholder resource id in a
 * static map, built by getOptions on top of the shared defaults from getSimpleOptionBuilder. The
 * bitmap colour depth follows the screen's densityDpi.
 */
package com.evtemex.aosp.universalimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.evtemex.MyApplication;
import com.evtemex.R;
import com.evtemex.tools.YTLog;

import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoaderHelper {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ImageLoaderHelper instance = null;
	/**
	 * Keyed by drawable resource id. WeakHashMap may drop an entry once its boxed key is no longer
	 * referenced elsewhere, and getSimpleOptions then rebuilds it.
	 */
	private static Map<Integer, DisplayImageOptions> optionsMap = new WeakHashMap<Integer, DisplayImageOptions>();

	private ImageLoaderHelper() {

	}

	public static ImageLoaderHelper getInstance() {
		if (null == instance) {
			instance = new ImageLoaderHelper();
		}
		return instance;
	}

	private static Context getApplication() {
		return MyApplication.instance();
	}

	/**
	 * 获取图片下载器
	 */
	public ImageLoader getImageLoader() {
		// If the global loader is already initialized, its existing configuration is kept and
		// initImageLoader does not run.
		ImageLoader loader = null;
		if (ImageLoader.getInstance().isInited()) {
			loader = ImageLoader.getInstance();
		} else {
			initImageLoader(getApplication());
			loader = ImageLoader.getInstance();
		}
		return loader;
	}

	private void initImageLoader(Context context) {
		// Uses thread priority NORM_PRIORITY - 2 (5 - 2 = 3) and names disc cache files by the MD5
		// of the URI. LIFO ordering loads the most recently requested images first, and the memory
		// cache holds weak references.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new WeakMemoryCache())
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 获取下载的显示方式
	 */
	@Deprecated
	public DisplayImageOptions getOptions(int defaultLoadResId, int defaultErrorResId, int defaultFailResId, boolean isShowLoadImgMode, boolean isOpenMemory) {
		// Stays null if building throws, and that exception is only logged, so callers can receive
		// null.
		DisplayImageOptions options = null;
		try {
			DisplayImageOptions.Builder builder = getSimpleOptionBuilder(getApplication(), isOpenMemory);
			// Placeholders are set only when isShowLoadImgMode is true and the loading id is not
			// R.drawable.custom_bitmap_000000; each id of zero or less is skipped. For example,
			// getSimpleOptions(id) passes the same positive id three times, so it becomes the
			// loading, empty-URI and failure image.
			if (isShowLoadImgMode && defaultLoadResId != R.drawable.custom_bitmap_000000) {
				if (defaultLoadResId > 0) {
					builder.showImageOnLoading(getDefaultDrawableById(defaultLoadResId));
				}
				if (defaultErrorResId > 0) {
					builder.showImageForEmptyUri(getDefaultDrawableById(defaultErrorResId));
				}
				if (defaultFailResId > 0) {
					builder.showImageOnFail(getDefaultDrawableById(defaultFailResId));
				}
			}
			options = builder.build();
		} catch (Exception e) {
			YTLog.e(e);
		}
		return options;
	}

	/**
	 * 1个图片对应一个DisplayImageOptions对象
	 */
	public DisplayImageOptions getSimpleOptions(int imgResId, boolean isOpenMemory) {
		// Only the first request for an id decides its isOpenMemory setting; later calls with the
		// other flag get the cached object. A null result from getOptions is stored too and
		// returned again.
		if(!optionsMap.containsKey(imgResId)) {
			optionsMap.put(imgResId, getOptions(imgResId, imgResId, imgResId, true, isOpenMemory));
		}
		return optionsMap.get(imgResId);
	}

	/**
	 * 设置为有内存缓存
	 */
	public DisplayImageOptions getSimpleOptions(int imgResId) {
		// Delegates with memory caching turned on.
		return getSimpleOptions(imgResId, true);
	}

	/**
	 * 公共的option
	 * @param isOpenMemory 是否加入内存缓存
	 */
	public DisplayImageOptions.Builder getSimpleOptionBuilder(Context context, boolean isOpenMemory ) {
		// A new builder is created for each call with the requested isOpenMemory setting, so
		// placeholders set through getOptions do not carry over to later builds.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Shared defaults for every options object: the view is cleared before loading, images are
		// cached on disc and scaled EXACTLY, EXIF orientation is honoured, the colour depth comes
		// from density, and images are shown with a plain displayer.
		builder
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.bitmapConfig(getPhotoConfig(context))
				.displayer(new SimpleBitmapDisplayer());
		if(isOpenMemory) {
			builder.cacheInMemory(true);
		} else {
			builder.cacheInMemory(false);
		}
		return builder;
	}

	/**
	 * 高精度屏幕用32位图，否则用16位图
	 */
	private Bitmap.Config getPhotoConfig(Context context) {
		// A densityDpi of 240 or more gives ARGB_8888 at 4 bytes per pixel, and lower values give
		// RGB_565 at 2 bytes per pixel with no alpha. For example, 320 dpi uses ARGB_8888 and 160
		// dpi uses RGB_565.
		float density = getDensityDpi();
		if (density >= 240)
			return Bitmap.Config.ARGB_8888;
		else {
			return Bitmap.Config.RGB_565;
		}
	}

	/**
	 * 由资源id获取图片
	 */
	private Drawable getDefaultDrawableById(int id) {
		// Returns null when the lookup throws, for example Resources.NotFoundException for an
		// unknown id. The exception is logged, and the builder then receives a null drawable.
		Drawable drawable = null;
		try {
			YTLog.e("ImageLoader", "imgResId = " + id);
			if (null == drawable) {
				drawable = getApplication().getResources().getDrawable(id);
			}
		} catch (Exception e) {
			YTLog.e(e);
		}
		return drawable;
	}

	/**
	 * 获取手机屏幕的densityDpi
	 */
	private float getDensityDpi() {
		// Reads the metrics of the default display through the application context's
		// WindowManager.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) getApplication()
				.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		return dm.densityDpi;
	}
}
