package com.evtemex.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.util.ImageStrategyDecider;

/**
 * Image loading through Phenix, for callers that need a bitmap or a plain ImageView.
 */
public class PhenixUtils {

    private static Context sContext;

    public interface BitmapSuccessListsener {
        void onFinish(Bitmap bitmap);
    }

    public interface FinishLoadListener {
        void onFinish();
    }

    /**
     * Called once at start, after Phenix is built.
     */
    public static void init(Application application) {
        sContext = application;
    }

    /**
     * The CDN URL of the image sized for width x height; other URLs come back unchanged.
     */
    public static String buildStrategyUrl(String url, int width, int height) {
        return ImageStrategyDecider.decideUrl(url, width, height, null);
    }

    /**
     * Loads the image and hands its bitmap to the listener; nothing is called on failure.
     */
    public static void fetchBitmap(String url, final BitmapSuccessListsener listener) {
        Phenix.instance().with(sContext).load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (listener != null && event.getDrawable() != null && event.getDrawable().getBitmap() != null) {
                    listener.onFinish(event.getDrawable().getBitmap());
                }
                return false;
            }
        }).fetch();
    }

    public static void loadImage(String path, ImageView imageView) {
        Phenix.instance().with(imageView.getContext()).load(path).into(imageView);
    }

    /**
     * Loads the image again, bypassing the cache, for files rewritten under the same path.
     */
    public static void reloadImage(String path, ImageView imageView) {
        Phenix.instance().clearCache(path);
        loadImage(path, imageView);
    }

    /**
     * Shows the image in the view and then calls the listener.
     */
    public static void loadImageWithCallback(String path, final ImageView imageView, final FinishLoadListener listener) {
        Phenix.instance().with(imageView.getContext()).load(path).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (event.getDrawable() != null) {
                    imageView.setImageDrawable(event.getDrawable());
                }
                if (listener != null) {
                    listener.onFinish();
                }
                return false;
            }
        }).fetch();
    }
}
