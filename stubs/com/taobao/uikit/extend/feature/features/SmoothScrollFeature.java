package com.taobao.uikit.extend.feature.features;

import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.taobao.uikit.feature.features.AbsFeature;

/**
 * Stand-in for the Taobao uikit's smooth scroll feature (not served by any registry): a list that
 * takes it flings with half the usual friction and a smooth scroll bar.
 */
public class SmoothScrollFeature extends AbsFeature<AbsListView> {

    @Override
    protected void onHostSet(AbsListView host) {
        host.setSmoothScrollbarEnabled(true);
        host.setFriction(ViewConfiguration.getScrollFriction() / 2);
    }
}
