package com.taobao.phenix.intf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Phenix image pipeline's request builder (not served by any registry): one
 * load of a URL, a file path or a wrapped resource id, into a view or only fetched; the listeners
 * hear its result on the main thread.
 */
public class PhenixCreator {
    private static final Pattern RESOURCE_URL = Pattern.compile("^[a-z]+://(\\d+)$");
    private final Phenix mPhenix;
    private final String mUrl;
    private ImageStrategyConfig mStrategyConfig;
    private Drawable mErrorDrawable;
    private IPhenixListener<SuccPhenixEvent> mSuccListener;
    private IPhenixListener<FailPhenixEvent> mFailListener;

    PhenixCreator(Phenix phenix, String url) {
        mPhenix = phenix;
        mUrl = url;
    }

    /** The loader's URI: wrapped resource ids and plain file paths get the loader's schemes. */
    static String toLoaderUri(String url) {
        Matcher resource = RESOURCE_URL.matcher(url);
        if (resource.matches()) {
            return "drawable://" + resource.group(1);
        }
        if (url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    public PhenixCreator setImageStrategyInfo(ImageStrategyConfig config) {
        mStrategyConfig = config;
        return this;
    }

    public PhenixCreator error(Drawable drawable) {
        mErrorDrawable = drawable;
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        mSuccListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        mFailListener = listener;
        return this;
    }

    /** Loads the image without showing it. */
    public PhenixTicket fetch() {
        final PhenixTicket ticket = new PhenixTicket(null);
        if (mUrl == null || mUrl.length() == 0) {
            fail(ticket);
            return ticket;
        }
        mPhenix.ensureLoader().loadImage(toLoaderUri(mUrl), options(), listener(ticket));
        return ticket;
    }

    /** Loads the image and shows it in the view. */
    public PhenixTicket into(final ImageView view) {
        final ImageLoader loader = mPhenix.with(view.getContext()).ensureLoader();
        final PhenixTicket ticket = new PhenixTicket(new Runnable() {
            @Override
            public void run() {
                loader.cancelDisplayTask(view);
            }
        });
        if (mUrl == null || mUrl.length() == 0) {
            if (mErrorDrawable != null) {
                view.setImageDrawable(mErrorDrawable);
            }
            fail(ticket);
            return ticket;
        }
        loader.displayImage(toLoaderUri(mUrl), view, options(), listener(ticket));
        return ticket;
    }

    private DisplayImageOptions options() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        if (mErrorDrawable != null) {
            builder.showImageOnFail(mErrorDrawable).showImageForEmptyUri(mErrorDrawable);
        }
        return builder.build();
    }

    private SimpleImageLoadingListener listener(final PhenixTicket ticket) {
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (ticket.isCancelled()) {
                    return;
                }
                if (mSuccListener != null) {
                    BitmapDrawable drawable = loadedImage == null ? null
                            : new BitmapDrawable(mPhenix.resources(), loadedImage);
                    mSuccListener.onHappen(new SuccPhenixEvent(mUrl, drawable));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                fail(ticket);
            }
        };
    }

    private void fail(PhenixTicket ticket) {
        if (!ticket.isCancelled() && mFailListener != null) {
            mFailListener.onHappen(new FailPhenixEvent(mUrl));
        }
    }
}
