package com.evtemex.product.bean;

/**
 * Picks whether ShopItemAdapter shows the colour list or the size list.
 */
public enum ViewLevel {
	COLORLEVEL, SIZELEVEL
}
