package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's states (not served by any registry).
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullToUpLoad,
    ReleaseToLoad,
    Loading
}
