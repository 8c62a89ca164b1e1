package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshHeader (not served by any registry): marks the view
 * above the content that a pull down reveals. SmartRefreshLayout takes the child view that
 * implements it.
 */
public interface RefreshHeader {
}
