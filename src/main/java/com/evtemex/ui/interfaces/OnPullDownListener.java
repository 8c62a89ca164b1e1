/*
 * Callbacks a pull-to-refresh list raises to refresh its data or load more items.
 */
package com.evtemex.ui.interfaces;

public interface OnPullDownListener {

	/**
	 * 刷新
	 */
	public void onRefresh();

	/**
	 * 加载更多
	 */
	public void onMore();

}
