package com.taobao.uikit.feature.features;

import android.view.View;

/**
 * Stand-in for the Taobao uikit's feature base (not served by any registry): a behaviour that a
 * uikit view takes on when it is added to it.
 */
public abstract class AbsFeature<T extends View> {
    private T host;

    public void setHost(T host) {
        this.host = host;
        onHostSet(host);
    }

    public T getHost() {
        return host;
    }

    protected abstract void onHostSet(T host);
}
