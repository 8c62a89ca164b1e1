package com.tmall.wireless.tangram;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.tmall.wireless.tangram.util.IImageSetter;

/**
 * Stand-in for Tangram's entry point (Tangram is a renderer whose calls here don't match any
 * served version): keeps the app's image setter and makes engines through a builder that maps
 * cell types to view classes.
 */
public class Tangram {
    private static IImageSetter imageSetter;

    /**
     * Sets Tangram up for the app, with the hook that loads images.
     */
    public static void a(Context context, IImageSetter setter) {
        imageSetter = setter;
    }

    public static IImageSetter getImageSetter() {
        return imageSetter;
    }

    public static Builder a(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final SparseArray<Class<? extends View>> viewTypes = new SparseArray<>();

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Shows cells of type with views of viewClass.
         */
        public void a(int type, Class<? extends View> viewClass) {
            viewTypes.put(type, viewClass);
        }

        public TangramEngine b() {
            return new TangramEngine(context, viewTypes.clone());
        }
    }
}
