package com.evtemex.newcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyriro.downloadimage.ImageLoaderDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evtemex.tools.Tools;

/**
 * Loads network images into views through the shared image loader, cached in memory and on
 * storage. A resource id of 0 means no image for that state.
 */
public class BitmapManager {

    private static BitmapManager instance;

    private final ImageLoaderDownloader downloader;

    private BitmapManager(Context context) {
        downloader = ImageLoaderDownloader.getInstance(context.getApplicationContext());
    }

    public static synchronized BitmapManager getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapManager(context);
        }
        return instance;
    }

    /**
     * Shows defaultRes at once, loadingRes while the image loads, emptyUriRes for an empty url and
     * failRes when loading fails.
     */
    public void display(ImageView imageView, String url, int defaultRes, int loadingRes, int emptyUriRes, int failRes) {
        if (defaultRes != 0) {
            imageView.setImageResource(defaultRes);
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyUriRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        downloader.displayImage(url, imageView, options);
    }

    /**
     * Local file path of the stored copy of the image at url, or null when it is not stored.
     */
    public String getBitmapformSD(String url) {
        return Tools.getBitmapformSD(url);
    }
}
