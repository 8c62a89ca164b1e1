package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshFooter (not served by any registry): marks the view
 * below the content that a pull up reveals. SmartRefreshLayout takes the child view that
 * implements it.
 */
public interface RefreshFooter {
}
