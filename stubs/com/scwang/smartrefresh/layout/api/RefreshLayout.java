package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's layout interface (not served by any registry), handed to the
 * listeners so that they can end a refresh or a load.
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadmore();
}
