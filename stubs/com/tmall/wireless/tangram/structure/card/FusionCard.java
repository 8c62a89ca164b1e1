package com.tmall.wireless.tangram.structure.card;

import android.view.View;

/**
 * Stand-in for Tangram's fusion card (Tangram is a renderer whose calls here don't match any
 * served version). Its view factory, registered with the engine, makes the view of any cell whose
 * type has no registered view class.
 */
public class FusionCard {

    public interface ViewFactory {

        View create();

        int getDefaultHeight();
    }
}
