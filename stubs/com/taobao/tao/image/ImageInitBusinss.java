package com.taobao.tao.image;

import android.app.Application;

/**
 * Stand-in for the image strategy's set-up (not served by any registry): keeps the app's
 * settings source. The stand-in strategy rewrites no URL, so a config change needs no work.
 */
public class ImageInitBusinss {
    private static volatile ImageInitBusinss sInstance;
    private final Application mApplication;
    private final IImageStrategySupport mSupport;

    private ImageInitBusinss(Application application, IImageStrategySupport support) {
        mApplication = application;
        mSupport = support;
    }

    public static synchronized ImageInitBusinss newInstance(Application application, IImageStrategySupport support) {
        sInstance = new ImageInitBusinss(application, support);
        return sInstance;
    }

    public static ImageInitBusinss getInstance() {
        return sInstance;
    }

    public void notifyConfigsChange() {
    }
}
