/*
 * Converts dip values to pixels with the screen density.
 */
package com.taobao.indoor2d_mjex.util;

import android.content.Context;

/**
 * dip 与像素换算
 */
public class DipPixelUtil {

	/**
	 * dip 转像素，四舍五入
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds: 3 dip at density 1.5 is 4.5, plus 0.5 is 5.0,
		// giving 5.
		return (int) (dipValue * scale + 0.5f);
	}
}
