/*
 * Builds Universal Image Loader display options and sets up the loader itself. Every options
 * getter starts from getSimpleOptionBuilder, which returns one static builder carrying fixed base
 * settings and the memory-cache choice the caller asked for. The getter then adds its placeholder
 * images, in most cases one resource for loading, empty URI and failure alike, and calls build().
 * getImageLoader initialises the process-wide loader on first use with a single global
 * configuration.
 */
package com.evtemex.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.evtemex.R;

/**
 * 图片加载工具类
 * 
 */
public class DisplayImageOptionsUtils {

    private static DisplayImageOptions optionsForSingleModeView;
    /**
     * Set at the start of initImageLoader; once true, later calls skip building a configuration.
     */
    private static boolean isInitImageLoader = false;

    private DisplayImageOptionsUtils() {
        super();
    }

    /**
     * Checks the loader's own init state rather than isInitImageLoader, and the loader returned is
     * always the library singleton.
     */
    public static ImageLoader getImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            initImageLoader(context);
        }
        return ImageLoader.getInstance();
    }

    /**
     * Static synchronized methods lock the class object, the same monitor used when the shared
     * builder is first created, so two such getters never change the builder at the same time.
     */
    public synchronized static DisplayImageOptions getInstance(Context context, int onLoadingImage, int emptyUrlImage, int onFailImage,
                                                               boolean isShowImage) {
        DisplayImageOptions.Builder builder = getSimpleOptionBuilder(context, true);
        // When isShowImage is false the three ids are ignored and the options carry no
        // placeholders, because the builder was just cleared.
        if (isShowImage) {
            builder.showImageOnLoading(onLoadingImage).showImageForEmptyUri(emptyUrlImage).showImageOnFail(onFailImage);
        }
        return builder.build();
    }

    /**
     * One resource id serves for loading, empty URI and failure.
     */
    public synchronized static DisplayImageOptions getInstance(Context context, int imageResouceId) {
        DisplayImageOptions.Builder builder = getSimpleOptionBuilder(context, true);
        builder.showImageOnLoading(imageResouceId).showImageForEmptyUri(imageResouceId).showImageOnFail(imageResouceId);
        return builder.build();
    }

    /**
     * Returns the base settings with memory caching on and no placeholder images.
     */
    public synchronized static DisplayImageOptions getInstanceNoDefaultImage(Context context) {
        DisplayImageOptions options = null;

        if (null == options) {
            DisplayImageOptions.Builder builder = getSimpleOptionBuilder(context, true);
            options = builder.build();
        }
        return options;
    }


    /**
     * Same as getOptions with memory caching turned on.
     */
    public static DisplayImageOptions getOptions(Context context) {
        return getOptions(context, true);
    }

    public synchronized static DisplayImageOptions getDefaultOptions(Context context) {
        return getSimpleOptionBuilder(context, true).build();
    }

    /**
     * With isOpenMemory false, memory caching is off for this build only, since the next getter
     * sets the flag again to its own choice.
     */
    public synchronized static DisplayImageOptions getOptions(Context context, boolean isOpenMemory) {
        DisplayImageOptions.Builder builder = getSimpleOptionBuilder(context, isOpenMemory);
        builder.showImageOnLoading(R.mipmap.mid).showImageForEmptyUri(R.mipmap.mid).showImageOnFail(R.mipmap.mid);
        return builder.build();
    }

    /**
     * Unlike most getters this one is not synchronized, so it does not hold the class lock while
     * it sets placeholders on the shared builder.
     */
    public static DisplayImageOptions getSingleModeViewOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.defaulticon_320_300).showImageForEmptyUri(R.mipmap.defaulticon_320_300)
                .showImageOnFail(R.mipmap.defaulticon_320_300);
        return builder.build();
    }

    /**
     * One builder shared by every getter. Each call changes it before build(). Placeholder images
     * are cleared on every call; any other setting a call applies stays for later callers.
     */
    private volatile static DisplayImageOptions.Builder builder = null;

    /**
     * This and the getters below all use memory caching and a single placeholder resource for
     * loading, empty URI and failure; only that resource differs between them.
     */
    public synchronized static DisplayImageOptions getSmallssssImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.smallssss).showImageForEmptyUri(R.mipmap.smallssss)
                .showImageOnFail(R.mipmap.smallssss);
        return builder.build();
    }

    public synchronized static DisplayImageOptions getSmallssImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.smallss).showImageForEmptyUri(R.mipmap.smallss).showImageOnFail(R.mipmap.smallss);
        return builder.build();
    }

    public synchronized static DisplayImageOptions getSmallsImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.smalls).showImageForEmptyUri(R.mipmap.smalls)
                .showImageOnFail(R.mipmap.smalls);
        return builder.build();
    }

    public synchronized static DisplayImageOptions getSmallImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.small).showImageForEmptyUri(R.mipmap.small).showImageOnFail(R.mipmap.small);
        return builder.build();
    }

    public synchronized static DisplayImageOptions getBigImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.big).showImageForEmptyUri(R.mipmap.big).showImageOnFail(R.mipmap.big);
        return builder.build();
    }

    public synchronized static DisplayImageOptions getBigsImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.bigs).showImageForEmptyUri(R.mipmap.bigs).showImageOnFail(R.mipmap.bigs);
        return builder.build();
    }

    public synchronized static DisplayImageOptions getGeneralBigImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.general_iv_big_default).showImageForEmptyUri(R.mipmap.general_iv_big_default)
                .showImageOnFail(R.mipmap.general_iv_big_default);
        return builder.build();
    }

    public synchronized static DisplayImageOptions getNoticeImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.notice_img_bg).showImageForEmptyUri(R.mipmap.notice_img_bg)
                .showImageOnFail(R.mipmap.notice_img_bg);
        return builder.build();
    }

    public synchronized static DisplayImageOptions getWhiteImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.white_bg).showImageForEmptyUri(R.mipmap.white_bg).showImageOnFail(R.mipmap.white_bg);
        return builder.build();
    }

    public synchronized static DisplayImageOptions gettHongTiaoImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.hongtiao).showImageForEmptyUri(R.mipmap.hongtiao).showImageOnFail(R.mipmap.hongtiao);
        return builder.build();
    }

    public synchronized static DisplayImageOptions gettMore01ImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.more_01).showImageForEmptyUri(R.mipmap.more_01).showImageOnFail(R.mipmap.more_01);
        return builder.build();
    }

    public synchronized static DisplayImageOptions gettMore03ImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.more_03).showImageForEmptyUri(R.mipmap.more_03).showImageOnFail(R.mipmap.more_03);
        return builder.build();
    }

    public synchronized static DisplayImageOptions getMore19ImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.more_19).showImageForEmptyUri(R.mipmap.more_19).showImageOnFail(R.mipmap.more_19);
        return builder.build();
    }

    public synchronized static DisplayImageOptions getMore22ImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.more_22).showImageForEmptyUri(R.mipmap.more_22).showImageOnFail(R.mipmap.more_22);
        return builder.build();
    }

    public synchronized static DisplayImageOptions getMidImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.mid).showImageForEmptyUri(R.mipmap.mid).showImageOnFail(R.mipmap.mid);
        return builder.build();
    }

    public synchronized static DisplayImageOptions gettLimitedImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.def_img_320_150).showImageForEmptyUri(R.mipmap.def_img_320_150)
                .showImageOnFail(R.mipmap.def_img_320_150);
        return builder.build();
    }

    /**
     * The pic getters keep the same pattern, each with its own placeholder resource.
     */
    public synchronized static DisplayImageOptions getPic60ImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.pic60).showImageForEmptyUri(R.mipmap.pic60).showImageOnFail(R.mipmap.pic60);
        return builder.build();
    }
    public synchronized static DisplayImageOptions getPic90ImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.pic90).showImageForEmptyUri(R.mipmap.pic90).showImageOnFail(R.mipmap.pic90);
        return builder.build();
    }
    public synchronized static DisplayImageOptions getPic150ImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.pic150).showImageForEmptyUri(R.mipmap.pic150).showImageOnFail(R.mipmap.pic150);
        return builder.build();
    }
    public synchronized static DisplayImageOptions getPic160ImageOptions(Context context) {
        DisplayImageOptions.Builder builder = getSimpleOption(context);
        builder.showImageOnLoading(R.mipmap.pic160).showImageForEmptyUri(R.mipmap.pic160).showImageOnFail(R.mipmap.pic160);
        return builder.build();
    }

    /**
     * Hands out the shared builder object itself, so placeholders or flags a caller sets on it
     * remain there until the next getter resets them.
     */
    public static DisplayImageOptions.Builder getSimpleOption(Context context) {
        return getSimpleOptionBuilder(context, true);
    }

    /**
     * The base settings are applied only on the call that finds builder null. Later calls only
     * reset the memory-cache flag and clear the placeholder images.
     */
    private static DisplayImageOptions.Builder getSimpleOptionBuilder(Context context, boolean isOpenMemory) {
        // The outer null check skips the lock once the builder exists; the inner one, under the
        // lock, stops two first callers from each creating a builder, and volatile makes the new
        // builder visible to other threads.
        if (builder == null) {
            synchronized (DisplayImageOptionsUtils.class) {
                if (builder == null) {
                    builder = new DisplayImageOptions.Builder();
                }
            }
            // Because this runs only on first creation, the bitmap format chosen from screen
            // density is fixed by the context of the first caller.
            builder.resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer()).bitmapConfig(getPhotoConfig(context));
        }
        // 共享的builder每次都按调用方要求设置内存缓存
        if (isOpenMemory) {
            builder.cacheInMemory(true);
        } else {
            builder.cacheInMemory(false);
        }
        // The int and Drawable placeholder forms are separate settings in the builder, so both are
        // reset: 0 clears the resource ids and null clears any drawables left by an earlier
        // caller.
        builder.showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0);
        builder.showImageOnLoading(null).showImageForEmptyUri(null).showImageOnFail(null);
        return builder;
    }

    private static Bitmap.Config getPhotoConfig(Context context) {
        // 这里限制了小于240dpi的屏幕使用低质图片
        float dpi = DeviceUtils.getDensityDpi(context.getApplicationContext());
        // A 320 dpi screen gets ARGB_8888 at four bytes per pixel, while a 160 dpi screen gets
        // RGB_565 at two bytes, halving bitmap memory.
        if (dpi >= 240) {
            return Bitmap.Config.ARGB_8888;
        }
        return Bitmap.Config.RGB_565;
    }

    public static void initImageLoader(Context context) {
        if (!isInitImageLoader) {
            isInitImageLoader = true;
            // Built from the application context, so the configuration keeps no reference to a
            // passed-in activity. LIFO queueing loads the most recently requested images first,
            // and the weak memory cache lets bitmaps be reclaimed under memory pressure. Disk
            // cache files are named by an MD5 hash of the image URI.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext()).threadPriority(3)
                    .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                    .memoryCache(new WeakMemoryCache())
                    .build();
            // ImageLoader is a process-wide singleton, so this configuration applies to every
            // later caller of getImageLoader.
            ImageLoader.getInstance().init(config);
        }
    }
}
