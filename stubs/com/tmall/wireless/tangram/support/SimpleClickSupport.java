package com.tmall.wireless.tangram.support;

import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * Stand-in for Tangram's click support (Tangram is a renderer whose calls here don't match any
 * served version): registered with the engine, it hears taps on the cells that have a URL.
 */
public abstract class SimpleClickSupport {

    /**
     * A tap on targetView, the view of cell; eventType is 0 for a plain tap.
     */
    public abstract void a(View targetView, BaseCell cell, int eventType);
}
