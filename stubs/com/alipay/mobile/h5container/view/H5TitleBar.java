package com.alipay.mobile.h5container.view;

import com.alipay.mobile.h5container.api.H5Page;

/**
 * Stand-in for the Alipay H5 container's older H5TitleBar (not served by any registry): the same
 * bar as H5NavigationBar.
 */
public class H5TitleBar extends H5NavigationBar {
    public H5TitleBar(H5Page page) {
        super(page);
    }
}
