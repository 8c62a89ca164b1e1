package com.alipay.mobile.h5container.env;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for the Alipay H5 container's H5Environment (not served by any registry): the context
 * the container works in.
 */
public final class H5Environment {
    private static Context context;

    private H5Environment() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }
}
