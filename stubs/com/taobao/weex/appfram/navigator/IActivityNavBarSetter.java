package com.taobao.weex.appfram.navigator;

/**
 * Stand-in for the Weex SDK's IActivityNavBarSetter (not served by any registry): what a page's
 * navigator module asks of the native navigation bar.
 */
public interface IActivityNavBarSetter {
    boolean push(String param);

    boolean pop(String param);

    boolean setNavBarRightItem(String param);

    boolean clearNavBarRightItem(String param);

    boolean setNavBarLeftItem(String param);

    boolean clearNavBarLeftItem(String param);

    boolean setNavBarMoreItem(String param);

    boolean clearNavBarMoreItem(String param);

    boolean setNavBarTitle(String param);
}
