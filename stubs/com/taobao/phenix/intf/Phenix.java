package com.taobao.phenix.intf;

import android.content.Context;
import android.content.res.Resources;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.taobao.phenix.bytes.BytesPool;

/**
 * Stand-in for the Phenix image pipeline (not served by any registry). Loading, decoding and
 * caching are handed on to Universal Image Loader, which build (or the first load) sets up with
 * its default configuration when the app has not set it up itself.
 */
public class Phenix {
    private static final Phenix sInstance = new Phenix();
    private volatile Context mContext;

    public static Phenix instance() {
        return sInstance;
    }

    public Phenix with(Context context) {
        if (context != null && mContext == null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this;
    }

    public void build() {
        ensureLoader();
    }

    public BytesPoolBuilder bytesPoolBuilder() {
        return new BytesPoolBuilder();
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }

    /** Drops the image of the URL from the memory and disk caches. */
    public boolean clearCache(String url) {
        if (url == null || !ImageLoader.getInstance().isInited()) {
            return false;
        }
        String uri = PhenixCreator.toLoaderUri(url);
        MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
        return DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
    }

    Resources resources() {
        return mContext != null ? mContext.getResources() : null;
    }

    ImageLoader ensureLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        synchronized (this) {
            if (!loader.isInited() && mContext != null) {
                loader.init(ImageLoaderConfiguration.createDefault(mContext));
            }
        }
        return loader;
    }

    /** Builds the shared byte pool. */
    public static class BytesPoolBuilder {

        public BytesPool build() {
            return new BytesPool();
        }
    }
}
