/*
 * The five home screen tabs, in declaration order.
 */
package com.evtemex.common;

/**
 * Home Tab
 */
public enum HomeTab {
	
	HOME,SALE,CATEGORY,SHOPCAR,MYYINTAI;
	
}
