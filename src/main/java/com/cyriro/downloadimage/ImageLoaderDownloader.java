/*
 * Wraps Universal Image Loader's global ImageLoader behind a process-wide singleton. The first
 * getInstance initialises the loader with a default configuration and builds default display
 * options. The display and load overloads forward to the loader, using those stored options when
 * none are passed. onDestroy destroys the loader and drops the singleton, so the next getInstance
 * starts over.
 */
package com.cyriro.downloadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderDownloader {

    private static volatile ImageLoaderDownloader mDownloader;

    /**
     * Context from the call that created the instance; later calls with another context do not
     * replace it, and it is used only to build the default configuration.
     */
    private Context mContext;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    private ImageLoaderConfiguration mConfiguration;

    private ImageLoaderConfiguration.Builder mConfigurationBuilder;

    private DisplayImageOptions.Builder mOptionsBuilder;

    private ImageLoaderDownloader(Context context) {
        mContext = context;
        // In a new object both fields start null, so both defaults are always built here;
        // createDefaultOptions stores its result in mOptions itself.
        if (mImageLoader == null)
            initImageLoader(createDefaultConfiguration());
        if (mOptions == null)
            createDefaultOptions();
    }

    /**
     * Synchronized on the class, so concurrent first calls create one instance; the context
     * argument matters only on the creating call.
     */
    public synchronized static ImageLoaderDownloader getInstance(Context context) {
        if (mDownloader == null)
            mDownloader = new ImageLoaderDownloader(context);
        return mDownloader;
    }

    /**
     * 构造默认的 配置文件实现对象
     */
    public ImageLoaderConfiguration createDefaultConfiguration() {

        // Builds and stores a configuration with five loading threads but does not apply it; it
        // takes effect only when passed to initImageLoader, as the constructor does.
        mConfigurationBuilder = new ImageLoaderConfiguration.Builder(mContext);
        // Caps are a 480x800 decode size in memory and on disc. Memory cache is 2*1024*1024
        // = 2,097,152 bytes, disc cache is 30*1024*1024 = 31,457,280 bytes, and at most 150 files
        // are kept.
        mConfigurationBuilder.memoryCacheExtraOptions(480, 800)// 内存缓存图片的最大宽高
                .discCacheExtraOptions(480, 800, null).threadPoolSize(5)// 线程池大小
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))// 分配内存2M
                .discCacheSize(30 * 1024 * 1024)// 分配外存30M
                .discCacheFileCount(150)// 文件数限制150
                .discCacheFileNameGenerator(new Md5FileNameGenerator());
        mConfiguration = mConfigurationBuilder.build();
        return mConfiguration;
    }

    /**
     * 创建默认的的Options
     */
    public DisplayImageOptions createDefaultOptions() {

        mOptionsBuilder = new DisplayImageOptions.Builder();
        // IN_SAMPLE_POWER_OF_2 decodes with a power-of-two sample size; at ARGB_8888's 4 bytes per
        // pixel a 480x800 bitmap takes 1,536,000 bytes, so the 2,097,152-byte memory cache holds
        // one such bitmap at full cap. The fade-in lasts 300 ms.
        mOptionsBuilder
                .cacheInMemory(true)// 内存缓存启用
                .cacheOnDisc(true)// 磁盘缓存启用
                .imageScaleType(
                        ImageScaleType.IN_SAMPLE_POWER_OF_2)// 缩放图片
                .displayer(new FadeInBitmapDisplayer(300))// 设置完图片以后的动画时间毫秒
                .bitmapConfig(Bitmap.Config.ARGB_8888);
        // Overwrites mOptions, so calling this later resets the defaults used by every overload
        // that takes no options.
        mOptions = mOptionsBuilder.build();
        return mOptions;
    }

    /**
     * 初始化ImageLoader
     */
    public void initImageLoader(ImageLoaderConfiguration.Builder builder) {
        // A null builder is ignored and leaves the current loader untouched; otherwise the builder
        // is kept and its built configuration goes through the other overload.
        if (builder != null) {
            mConfigurationBuilder = builder;
            initImageLoader(builder.build());
        }
    }

    /**
     * 初始化ImageLoader
     */
    public void initImageLoader(ImageLoaderConfiguration configuration) {
        if (configuration != null) {
            mConfiguration = configuration;
            // ImageLoader.getInstance returns the library's global instance, so this configuration
            // applies to the loader shared by the whole process.
            mImageLoader = ImageLoader.getInstance();
            mImageLoader.init(configuration);
        }
    }

    /**
     * 显示图片
     */
    public void displayImage(String uri, ImageView imageView) {

        // The constructor always sets mImageLoader, so it is non-null for any instance returned by
        // getInstance.
        mImageLoader.displayImage(uri, imageView, mOptions);
    }

    /**
     * 显示图片
     */
    public void displayImage(String uri, ImageView imageView,
            DisplayImageOptions options) {

        mImageLoader.displayImage(uri, imageView, options);
    }

    /**
     * 显示图片
     */
    public void displayImage(String uri, ImageView imageView,
            ImageLoadingListener listener) {

        mImageLoader.displayImage(uri, imageView, mOptions, listener);
    }

    /**
     * 显示图片
     */
    public void displayImage(String uri, ImageView imageView,
            DisplayImageOptions options, ImageLoadingListener listener) {

        mImageLoader.displayImage(uri, imageView, options, listener);
    }

    /**
     * 加载图片
     */
    public void loadImage(String imageUri, ImageLoadingListener listener) {

        // Loads a bitmap without binding it to a view; the result reaches the caller only through
        // the listener.
        mImageLoader.loadImage(imageUri, mOptions, listener);
    }

    /**
     * 加载图片
     */
    public void loadImage(String imageUri, DisplayImageOptions options,
            ImageLoadingListener listener) {

        mImageLoader.loadImage(imageUri, options, listener);
    }

    /**
     * 加载图片
     */
    public void loadImage(String uri, ImageSize minImageSize,
            ImageLoadingListener listener) {

        mImageLoader.loadImage(uri, minImageSize, mOptions, listener);
    }

    /**
     * 加载图片
     */
    public void loadImage(String uri, ImageSize targetImageSize,
            DisplayImageOptions options, ImageLoadingListener listener) {

        mImageLoader.loadImage(uri, targetImageSize, options, listener);
    }

    public void onResume() {
        mImageLoader.resume();
    }

    public void onPause() {

        // Forwards to the shared loader, so pausing here affects every user of the singleton.
        mImageLoader.pause();
    }

    public void onStop() {

        mImageLoader.stop();
    }

    public void onDestroy() {

        // Tears down the shared loader for every user of this singleton; the next getInstance call
        // creates a new instance that initialises it again.
        mImageLoader.destroy();
        // Uses the same class monitor as getInstance; the identity check keeps a newer instance
        // from being cleared by an older one.
        synchronized (ImageLoaderDownloader.class) {
            if (mDownloader == this)
                mDownloader = null;
        }
    }

    /**
     * 清空内存缓存
     */
    public void clearMemoryCache(){
        mImageLoader.clearMemoryCache();
    }

    /**
     * 清空磁盘缓存
     */
    public void clearDiscCache(){
        mImageLoader.clearDiscCache();
    }

}
