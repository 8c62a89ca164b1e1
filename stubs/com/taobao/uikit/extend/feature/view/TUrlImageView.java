package com.taobao.uikit.extend.feature.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Taobao uikit's URL image view (not served by any registry): an ImageView that
 * loads the image of a URL through Universal Image Loader, once the app has set that loader up.
 * A URL of the form scheme://id with a numeric id, as wrapped resource ids are, shows that
 * drawable resource directly. While loading it shows the place-holder, and on failure the error
 * image; the success and failure listeners hear each load.
 */
public class TUrlImageView extends ImageView {
    private static final Pattern RESOURCE_URL = Pattern.compile("^[a-z]+://(\\d+)$");
    private static final int FADE_IN_MS = 300;

    private String imageUrl;
    private boolean fadeIn;
    private boolean skipAutoSize;
    private int placeHoldImageResId;
    private int errorImageResId;
    private Drawable placeHoldForeground;
    private IPhenixListener succListener;
    private IPhenixListener failListener;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The image pipeline ties loads to activity lifecycles; loads through Universal Image Loader
     * are tied to their views instead, so there is nothing to register.
     */
    public static void registerActivityCallback(Application application) {
    }

    public void setImageUrl(String url) {
        setImageUrl(url, null);
    }

    /**
     * Loads url. The options' processors are asked of the image pipeline; Universal Image Loader
     * has none, so the image shows unprocessed.
     */
    public void setImageUrl(String url, PhenixOptions options) {
        imageUrl = url;
        if (url == null || url.length() == 0) {
            showError();
            return;
        }
        Matcher resource = RESOURCE_URL.matcher(url);
        if (resource.matches()) {
            ImageLoader.getInstance().cancelDisplayTask(this);
            super.setImageResource(Integer.parseInt(resource.group(1)));
            return;
        }
        if (!ImageLoader.getInstance().isInited()) {
            showError();
            return;
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(fadeIn ? new FadeInBitmapDisplayer(FADE_IN_MS) : new SimpleBitmapDisplayer());
        if (placeHoldForeground != null) {
            builder.showImageOnLoading(placeHoldForeground);
        } else if (placeHoldImageResId != 0) {
            builder.showImageOnLoading(placeHoldImageResId);
        }
        if (skipAutoSize) {
            builder.imageScaleType(ImageScaleType.NONE);
        }
        ImageLoader.getInstance().displayImage(url, this, builder.build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (succListener != null) {
                    succListener.onHappen(null);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                showError();
            }
        });
    }

    public String getImageUrl() {
        return imageUrl;
    }

    private void showError() {
        if (errorImageResId != 0) {
            super.setImageResource(errorImageResId);
        }
        if (failListener != null) {
            failListener.onHappen(null);
        }
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /**
     * With auto size skipped, images load at their own size instead of the view's.
     */
    public void setSkipAutoSize(boolean skipAutoSize) {
        this.skipAutoSize = skipAutoSize;
    }

    public void setPlaceHoldImageResId(int resId) {
        this.placeHoldImageResId = resId;
    }

    public void setErrorImageResId(int resId) {
        this.errorImageResId = resId;
    }

    /**
     * Shown while an image loads, in place of the place-holder resource.
     */
    public void setPlaceHoldForeground(Drawable drawable) {
        this.placeHoldForeground = drawable;
    }

    public TUrlImageView succListener(IPhenixListener listener) {
        this.succListener = listener;
        return this;
    }

    public TUrlImageView failListener(IPhenixListener listener) {
        this.failListener = listener;
        return this;
    }
}
